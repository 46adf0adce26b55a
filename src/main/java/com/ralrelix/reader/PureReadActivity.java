/*
 * Shows how much pure-reading time remains and lets the user watch a reward ad to earn more.
 * initMode reads the remaining seconds from AdManager and either shows them, formatted by
 * getSecondsToTime, or hides the row. A DelayUtils timer calls initMode each time it ends and then
 * restarts itself, so the text keeps refreshing until onDestroy detaches that callback. The isLoad
 * flag lets only one ad load run at a time, and a delivered reward adds time through AdManager.
 */
package com.ralrelix.reader;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrelix.reader.base.BaseActivity;
import com.ralrelix.reader.util.ADRecordUtils;
import com.ralrelix.reader.util.AdManager;
import com.ralrelix.reader.util.DelayUtils;
import com.yl.vlibrary.ad.RewardAdManager;
import com.yl.vlibrary.utils.ThemeUtils;

public class PureReadActivity extends BaseActivity {


    private static final String TAG = "PureReadActivity";

    Toolbar toolbar;

    AppBarLayout appbar;


    DelayUtils delayUtils;

    /**
     * Set when an ad load starts and cleared by either close or onRewardArrived; while it is true,
     * further taps do nothing.
     */
    private boolean isLoad = false;

    private TextView tvTime;

    @Override
    public int getLayoutRes() {

        // Colours the status bar as a side effect of supplying the layout.
        getWindow().setStatusBarColor(getResources().getColor(R.color.ylTitleBarBg));

        return R.layout.activity_read_pure;
    }

    @Override
    protected void initData() {

        toolbar = findViewById(R.id.toolbar);
        appbar = findViewById(R.id.appbar);
        tvTime = findViewById(R.id.tv_time);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable drawableNativeBack = getResources().getDrawable(R.drawable.book_bt_nav_back);
        // Bounds are set to the drawable's minimum size before it is tinted with the title colour.
        drawableNativeBack.setBounds(0, 0, drawableNativeBack.getMinimumWidth(), drawableNativeBack.getMinimumHeight());
        ThemeUtils.RenderDrawable(drawableNativeBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        toolbar.setNavigationIcon(drawableNativeBack);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("纯净阅读模式");


        delayUtils = new DelayUtils();

        initMode();


    }

    private void initMode() {

        // A value of zero or less hides the row with INVISIBLE, which still keeps its space in the
        // layout.
        int pureReadModelTime = AdManager.pureReadModelTime(this);
        if (pureReadModelTime > 0) {
            findViewById(R.id.ll_mode).setVisibility(View.VISIBLE);
            tvTime.setText(getSecondsToTime(pureReadModelTime));
        } else {
            findViewById(R.id.ll_mode).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Formats seconds as optional days plus zero-padded hours, minutes and seconds, and leaves out
     * the hour part when hour is 0. For 3725, remain is 125, hour 1, minute 2 and second 5, giving
     * 01时02分05秒; 86400 gives day 1 and hour 0, so it yields 1天00分00秒.
     */
    public static String getSecondsToTime(int secs) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        int day = 0;
        int remain = secs % 3600;// 小时后剩余秒数
        if (secs >= 3600) {
            int hourAll = secs / 3600;
            day = hourAll / 24;
            hour = hourAll % 24;
            if (remain == 0) {
                second = remain;// 秒
            } else {
                if (remain >= 60) {
                    minute = remain / 60;// 分
                    second = remain % 60;// 秒
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    second = remain;// 秒
                }
            }
        } else {
            // Under one hour only minutes and seconds are set, so 75 gives 01分15秒.
            minute = secs / 60;
            second = secs % 60;
            if (second == 0) {
                second = 0;
            }
        }
        String dayStr = "";
        if (day != 0) {
            dayStr = day + "天";
        }
        String hourStr = (hour < 10 ? "0" + hour : hour) + "时";
        String minuteStr = (minute < 10 ? "0" + minute : minute) + "分";
        String secondStr = (second < 10 ? "0" + second : second) + "秒";
        if (hour == 0) {
            timeStr = dayStr + minuteStr + secondStr;
        } else {
            timeStr = dayStr + hourStr + minuteStr + secondStr;
        }
        return timeStr;
    }


    @Override
    protected void initListener() {
        findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLoad) return;
                isLoad = true;
                ADRecordUtils.recordAd(PureReadActivity.this, "纯净模式激励视频");
                RewardAdManager.loadAd(PureReadActivity.this, new RewardAdManager.CallBack() {
                    @Override
                    public void close() {
                        isLoad = false;
                    }

                    @Override
                    public void onRewardArrived() {
                        isLoad = false;
                        // The reward both clears the guard and extends the stored pure-read time,
                        // and the next timer end shows the new value through initMode.
                        AdManager.addPureReadTime(PureReadActivity.this);
                    }
                });


            }
        });

        delayUtils.setTimeCallBack(new DelayUtils.TimeCallBack() {
            @Override
            public void onTimeEnd() {
                // Re-reads the remaining time and restarts the timer, which makes this a repeating
                // refresh.
                initMode();
                delayUtils.start(1);

            }
        });

        delayUtils.start(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the callback cuts the timer's link to initMode, which otherwise restarts the
        // timer every time it ends.
        if (delayUtils != null) {
            delayUtils.setTimeCallBack(null);
            delayUtils = null;
        }
    }
}
