/*
 * Lists FileBean entries in a second row layout that labels each file with a TXT or ZIP text tag
 * and shows size before date, with the same pick-and-report behavior as FileAdapter. Tapping a
 * file that is not yet imported toggles it in selectList, rebinds the row and hands the list to
 * OnSelectChangeListener. Ad rows come from adLocation but are also gated by the ad_open boolean
 * resource. showAd renders an ad already stored on the item and wires its dislike and click
 * callbacks.
 */
package com.ralrelix.book.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;
import com.ralrelix.book.bean.FileBean;
import com.ralrelix.reader.adconfig.UIUtils;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileThreeAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * Changed in place by row taps; FileBean equality decides matches for contains() and remove().
     */
    public List<FileBean> selectList = null;
    Calendar cal;
    int type;
    /**
     * Adapter positions that may host an ad slot, by default only the first row; they take effect
     * only while ad_open is true.
     */
    public int[] adLocation = {0};
    Activity activity;


    public FileThreeAdapter(List<FileBean> data, Activity activity) {
        super(R.layout.txt_recy_file_item_three, data);
        this.type = type;
        cal = Calendar.getInstance();
        this.selectList = new ArrayList<>();
        this.activity = activity;

    }

    int refreshValue = 10000;

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        // Only lowercase .txt and .zip endings set the tag; any other ending keeps the text of the
        // recycled view.
        if (item.getPath().endsWith(".txt")) {
            helper.setText(R.id.tv_tag, "TXT");
        } else if (item.getPath().endsWith(".zip")) {
            helper.setText(R.id.tv_tag, "ZIP");
        }

        // Imported files show a status label in place of the checkbox, matching the click guard
        // below.
        if (item.isImport()) {
            helper.setVisible(R.id.tv_status, true);
            if (item.getPath().endsWith(".txt")) {
                helper.setText(R.id.tv_status, "已导入");
            } else if (item.getPath().endsWith(".zip")) {
                helper.setText(R.id.tv_status, "已解压");
            }
            helper.setVisible(R.id.iv_check, false);
        } else {
            helper.setVisible(R.id.tv_status, false);
            helper.setVisible(R.id.iv_check, true);
        }

        // The check icon is derived from selectList on every bind, so changing the list and then
        // rebinding is enough to update it.
        helper.setImageResource(R.id.iv_check, selectList.contains(item) ? R.drawable.vlibrary_icon_checked : R.drawable.vlibrary_icon_uncheck);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

        ThemeUtils.RenderIcon((ImageView) helper.getView(R.id.iv_check), mContext.getResources().getColor(R.color.ylContentIconColor));

        // Modified time is in seconds and is scaled to milliseconds before formatting, e.g. 3600
        // becomes 3600000.
        cal.setTimeInMillis(item.getModified() * 1000L);
        String day = format.format(cal.getTime());
        String size = formatFileSize(item.getSize());

        // Size comes first here, then two spaces and the date; for example, 1536 bytes gives 1.5KB
        // followed by the date.
        helper.setText(R.id.tv_file_name, item.getDisplayName()).setText(R.id.tv_desc, size + "  " + day);

        // The listener captures this bind's item and holder and is replaced on each rebind.
        helper.setOnClickListener(R.id.cl_view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Imported files cannot be toggled, so they never enter selectList through a tap.
                if (item.isImport()) return;
                if (selectList.contains(item)) {
                    selectList.remove(item);
                } else {
                    selectList.add(item);
                }
                notifyItemChanged(helper.getAdapterPosition());
                callData();
            }
        });
        // 显示广告
        boolean isAdLocation = isAdLocation(helper.getAdapterPosition());
        // Passing false hides the container on rows that are not ad positions, which resets
        // recycled holders.
        helper.setGone(R.id.ll_ad, isAdLocation);
        if (isAdLocation) {
            // Each bind of an ad row makes a fresh request for the txt_file placement into
            // fl_content.
            new Ad_Feed_Utils().show_ad(mContext, (FrameLayout) helper.getView(R.id.fl_content), "txt_file", 0, new Ad_Feed_Utils.Listener() {
                @Override
                public void success(TTFeedAd ad) {
                    if (ad != null) {
                        // The loaded ad and its time are kept on the item so the row's ad stays
                        // tied to this FileBean.
                        item.gmNativeAd = ad;
                        item.adTime = System.currentTimeMillis();
                        helper.setGone(R.id.ll_ad, true);
                    }
                }
            });
        }
    }

    /**
     * Hands the listener the adapter's own list, so its later contents follow every tap.
     */
    public void callData() {
        if (onSelectChangeListener != null) {
            onSelectChangeListener.selectList(selectList);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    OnSelectChangeListener onSelectChangeListener;

    public interface OnSelectChangeListener {
        public void selectList(List<FileBean> selectList);
    }

    /**
     * Puts no space between number and unit: 500 gives 500B and 1048576 gives 1.0MB; values below
     * 1024, including 0 and negatives, stay in bytes.
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize < 1024) {
            return String.format("%dB", fileSize);
        } else if (fileSize < 1048576) {
            return String.format("%.1fKB", (float) fileSize / 1024);
        } else if (fileSize < 1073741824) {
            return String.format("%.1fMB", (float) fileSize / 1024 / 1024);
        } else {
            return String.format("%.1fGB", (float) fileSize / 1024 / 1024 / 1024);
        }
    }

    /**
     * Needs item.gmNativeAd to be non-null. It empties fl_content, moves the ad view into it, then
     * registers the render callbacks before calling render().
     */
    private void showAd(BaseViewHolder helper, FileBean item) {
        Log.e("qyh", "请求广告=渲染=" + helper.getAdapterPosition());

        helper.setGone(R.id.ll_ad, true);
        FrameLayout contentView = helper.getView(R.id.fl_content);
        if (contentView.getChildCount() != 0) contentView.removeAllViews();
        View expressView = item.gmNativeAd.getAdView();
        if (expressView != null) {
            // The view is first removed from its previous parent, because addView throws
            // IllegalStateException for a view that still has one.
            if (expressView.getParent() != null) {
                FrameLayout parent = (FrameLayout) expressView.getParent();
                parent.removeAllViews();
            }
            contentView.addView(expressView);
        }

        item.gmNativeAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float v, float v1, boolean b) {
                // Dislike handling is wired only after a successful render; choosing a reason
                // drops the ad from the item and rebinds the row.
                item.gmNativeAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        item.adTime = System.currentTimeMillis();
                        item.gmNativeAd = null;
                        notifyItemChanged(helper.getAdapterPosition());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });

                // After rendering, the ad view is detached from any parent and added again to this
                // row's container.
                if (null != item.gmNativeAd.getAdView()) {
                    if (null != item.gmNativeAd.getAdView().getParent()) {
                        UIUtils.removeFromParent(item.gmNativeAd.getAdView());
                    }
                    contentView.addView(item.gmNativeAd.getAdView());
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onAdClick() {
                // A click stamps adTime and rebinds the row, running convert() again for this
                // position.
                item.adTime = System.currentTimeMillis();
                notifyItemChanged(helper.getAdapterPosition());
            }

            @Override
            public void onAdShow() {

            }
        });
        item.gmNativeAd.render();
    }

    private boolean isAdLocation(int position) {
        // The ad_open boolean resource is checked first; when it is false, no position gets an ad,
        // whatever adLocation holds.
        if (!mContext.getResources().getBoolean(R.bool.ad_open)) return false;
        for (int i = 0; i < adLocation.length; i++) {
            if (position == adLocation[i]) return true;
        }
        return false;
    }

}
