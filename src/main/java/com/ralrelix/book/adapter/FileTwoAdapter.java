/*
 * Binds file rows for a multi-select import list. Each row shows a grouping header, a type badge,
 * the modified date and size, and either an imported or extracted status or a checkbox. Taps
 * toggle the row's item in the shared selectList and pass the whole list to the registered
 * listener. Rows whose position is listed in adLocation also show a feed ad container, and an ad
 * is requested into it during binding.
 */
package com.ralrelix.book.adapter;

import android.app.Activity;
import android.text.TextUtils;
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

public class FileTwoAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * Items the user has picked. Row taps change this list in place and callData hands it out;
     * FileBean's contains() check decides whether a row binds as checked.
     */
    public List<FileBean> selectList = null;
    /**
     * One Calendar shared by every bind and reset with setTimeInMillis before each format.
     */
    Calendar cal;
    /**
     * Adapter positions that carry an ad slot. With the default {0}, only the first row does.
     */
    public int[] adLocation = {0};
    int type;
    OnSelectChangeListener onSelectChangeListener;
    Activity activity;

    /**
     * The selection starts empty, so every row binds unchecked until it is tapped.
     */
    public FileTwoAdapter(List<FileBean> data, Activity activity) {
        super(R.layout.txt_recy_file_item_two, data);
        this.type = type;
        cal = Calendar.getInstance();
        selectList = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FileBean item) {
        helper.setText(R.id.tv_tag, item.tag);
        // An empty or null tag hides the header. Otherwise the header shows only at position 0 or
        // where the tag differs from the previous row's, so tags A, A, B give headers on rows 0
        // and 2.
        if (TextUtils.isEmpty(item.tag)) {
            helper.setGone(R.id.tv_tag, false);
        } else {
            helper.setGone(R.id.tv_tag, helper.getAdapterPosition() == 0 || !item.tag.equals(mData.get(helper.getAdapterPosition() - 1).tag));
        }
        // The badge comes from the path suffix and the check is case-sensitive, so "book.TXT"
        // falls through to "FILE".
        if (item.getPath().endsWith(".txt")) {
            helper.setText(R.id.shapeTextView, "TXT");
        } else if (item.getPath().endsWith(".zip")) {
            helper.setText(R.id.shapeTextView, "ZIP");
        } else {
            helper.setText(R.id.shapeTextView, "FILE");
        }
        // Imported rows show a status label in place of the checkbox: .txt gets the imported text
        // and .zip the extracted text.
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

        // The checked or unchecked drawable is chosen from selectList, then tinted with the
        // content icon colour.
        helper.setImageResource(R.id.iv_check, selectList.contains(item) ? R.drawable.vlibrary_icon_checked : R.drawable.vlibrary_icon_uncheck);
        ThemeUtils.RenderIcon((ImageView) helper.getView(R.id.iv_check), mContext.getResources().getColor(R.color.ylContentIconColor));

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        // getModified is in seconds, so it is multiplied by 1000 before it goes into the calendar.
        cal.setTimeInMillis(item.getModified() * 1000L);
        String date = formatter.format(cal.getTime());
        String size = formatFileSize(item.getSize());
        helper.setText(R.id.tv_file_name, item.getDisplayName())
                .setText(R.id.tv_desc, date + " " + size);
        helper.setOnClickListener(R.id.cl_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Imported rows ignore taps because they have no checkbox to toggle.
                if (item.isImport()) {
                    return;
                }
                if (selectList.contains(item)) {
                    selectList.remove(item);
                } else {
                    selectList.add(item);
                }
                // Rebinding just this row refreshes its check icon. callData then reports the same
                // list object, not a copy.
                notifyItemChanged(helper.getAdapterPosition());
                callData();
            }
        });
        // The ad container is shown only at positions listed in adLocation and is hidden
        // everywhere else. This matters because a recycled view may still have it visible from an
        // earlier bind.
        boolean contains = isAdLocation(helper.getAdapterPosition());
        helper.setGone(R.id.ll_ad, contains);



        if(contains){
            // A new request is made each time an ad position is bound. It passes the row's
            // fl_content container, the "txt_file" key and 0, and the listener handles only
            // success.
            new Ad_Feed_Utils().show_ad(mContext, helper.getView(R.id.fl_content), "txt_file", 0, new Ad_Feed_Utils.Listener() {
                @Override
                public void success(TTFeedAd gmNativeAd) {
                    // A non-null ad is stored on the item with the current time, and the container
                    // stays visible.
                    if(gmNativeAd!=null){
                        item.gmNativeAd =gmNativeAd;
                        item.adTime=System.currentTimeMillis();
                        helper.setGone(R.id.ll_ad, true);
                    }
                }
            });
        }


    }

    /**
     * Does nothing until a listener has been set.
     */
    public void callData() {
        if (onSelectChangeListener != null) {
            onSelectChangeListener.selectList(selectList);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    public interface OnSelectChangeListener {
        void selectList(List<FileBean> select);
    }

    /**
     * Uses binary units with one decimal place: 500 gives "500 B", 1536 gives 1536/1024 = "1.5
     * KB", and 3145728 gives "3.0 MB". The decimal separator follows the default locale.
     */
    public static String formatFileSize(long fileS) {
        final long kb = 1024;
        final long mb = kb * 1024;
        final long gb = mb * 1024;
        String fileSizeString;
        if (fileS < kb) {
            fileSizeString = String.format("%d B", fileS);
        } else if (fileS < mb) {
            fileSizeString = String.format("%.1f KB", (float) fileS / kb);
        } else if (fileS < gb) {
            fileSizeString = String.format("%.1f MB", (float) fileS / kb / kb);
        } else {
            fileSizeString = String.format("%.1f GB", (float) fileS / kb / kb / kb);
        }
        return fileSizeString;
    }

    private void showAd(BaseViewHolder helper, FileBean item) {
        Log.e("qyh", "请求广告=渲染=" + helper.getAdapterPosition());
        helper.setGone(R.id.ll_ad, true);
        FrameLayout fl_content = (FrameLayout) helper.getView(R.id.fl_content);
        if (fl_content.getChildCount() != 0) {
            fl_content.removeAllViews();
        }
        View adView = item.gmNativeAd.getAdView();
        //因为View有可能被重复添加到多个父视图，所以最好是在获取到View后，
        // 先从父视图中移除，然后再添加到布局中。
        if (adView != null) {
            if (adView.getParent() != null) {
                ((FrameLayout) adView.getParent()).removeAllViews();
            }

            fl_content.addView(adView);
        }
        item.gmNativeAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float v, float v1, boolean b) {
                //设置dislike的回调，用户选择不喜欢后移除该广告
                item.gmNativeAd.setDislikeCallback(activity,new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        item.adTime=System.currentTimeMillis();
                        item.gmNativeAd=null;
                        notifyItemChanged(helper.getAdapterPosition());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
                if (item.gmNativeAd.getAdView() != null) {
                    if (item.gmNativeAd.getAdView().getParent() != null) {
                        UIUtils.removeFromParent(item.gmNativeAd.getAdView());
                    }
                    fl_content.addView(item.gmNativeAd.getAdView());
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onAdClick() {
                item.adTime=System.currentTimeMillis();
                notifyItemChanged(helper.getAdapterPosition());
            }

            @Override
            public void onAdShow() {
            }

        });
        item.gmNativeAd.render();
    }


    /**
     * Scans adLocation linearly, so a position of -1 never matches unless it is listed.
     */
    private boolean isAdLocation(int pos) {
        for (int i = 0; i < adLocation.length; i++) {
            if (pos == adLocation[i]) {
                return true;
            }
        }
        return false;
    }


}
