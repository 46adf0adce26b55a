/*
 * Shows the version label, four rows that open the feedback, privacy web page, agreement and
 * settings screens, and a feed ad in fl_content. initAd runs from setOthers and whenever the
 * fragment is shown again. After a successful load it waits 3000 ms before loading again. Each
 * loaded ad is kept in ads so that changeAdStatus can destroy it when the view is destroyed.
 */
package com.ralrelix.book.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.mclibrary.activity.WebActivity;
import com.base.mclibrary.utils.currency.Utils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ralrelix.book.R;
import com.ralrelix.book.activity.AgreementActivity;
import com.ralrelix.book.activity.FeedBackActivity;
import com.ralrelix.book.activity.SettingActivity;
import com.ralrelix.book.appbase.BaseFragment;
import com.ralrelix.book.http.Constant;
import com.ralrelix.reader.bean.AdStatus;
import com.yl.vlibrary.ad.Ad_Feed_Utils;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

    TextView tvItem1;

    @Override
    public void initView() {
        layoutView = inflater.inflate(R.layout.txt_fragment_mine, null);
    }

    @Override
    public void setListener() {
        tvItem1 = findView(R.id.tv_item_1, layoutView);
        flContent = findView(R.id.fl_content, layoutView);
        tvItem1.setText("版本号v" + Utils.getVersionName(getActivity()));
        findView(R.id.tv_item_2, layoutView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });


        findView(R.id.tv_item_3, layoutView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives a title extra and a URL extra; the URL comes from
                // Constant.URL_PRIVITE.
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "隐私协议").putExtra("url", Constant.URL_PRIVITE));
            }
        });


        findView(R.id.tv_item_4, layoutView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AgreementActivity.class).putExtra("type", 0));
            }
        });

        findView(R.id.tv_item_5, layoutView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("type", 0));
            }
        });
    }

    FrameLayout flContent;

    /**
     * Time of the last successful ad load; initAd uses it to decide whether to load again.
     */
    long time = 0;

    @Override
    public void onPause() {
        super.onPause();
        Ad_Feed_Utils.cancelTag("txt_mine");
    }

    @Override
    public void setOthers() {
        initAd();
    }

    @Override
    public void onUserVisityChange(boolean visibile) {
        super.onUserVisityChange(visibile);
        // Visibility maps to the resume or pause status, and the view's destruction maps to
        // destory.
        changeAdStatus(visibile ? AdStatus.resume : AdStatus.pause);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initAd();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        changeAdStatus(AdStatus.destory);

    }

    List<TTFeedAd> ads;

    /**
     * For destory, each stored ad is destroyed and the list is then dropped. The other statuses
     * leave the ads untouched.
     */
    public void changeAdStatus(AdStatus adStatus) {
        if (!Utils.isEmptyList(ads)) {
            for (TTFeedAd ad : ads) {
                if (adStatus == AdStatus.resume) {

                } else if (adStatus == AdStatus.pause) {

                } else if (adStatus == AdStatus.destory) {
                    ad.destroy();
                }
            }
        }
        if (adStatus == AdStatus.destory) {
            ads.clear();
            ads = null;
        }
    }

    private void initAd() {
        // Returns early within 3000 ms of the last success. Otherwise it destroys the previous ads
        // and starts a new list before requesting, so only ads from the latest request are kept.
        if (System.currentTimeMillis() - time <= 3 * 1000) {
            return;
        }
        if (!Utils.isEmptyList(ads)) {
            for (TTFeedAd ad : ads) {
                ad.destroy();
            }
        }
        ads = new ArrayList<>();
        if (System.currentTimeMillis() - time > 3 * 1000) {
            Ad_Feed_Utils utils = new Ad_Feed_Utils();
            utils.show_ad(getActivity(), flContent, "txt_mine", 26, new Ad_Feed_Utils.Listener() {


                @Override
                public void success(TTFeedAd mTTAd) {
                    time = System.currentTimeMillis();
                    // Each loaded ad is recorded so that changeAdStatus or the next initAd can
                    // destroy it.
                    ads.add(mTTAd);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
