/*
 * Entry point for reward videos that never grants the reward. loadAd shows a toast if the activity
 * is still live and then calls close, never onRewardArrived.
 */
package com.yl.vlibrary.ad;

import android.app.Activity;
import android.widget.Toast;

/**
 * 激励视频广告。没有广告服务：不发放奖励，提示后直接close
 */
public class RewardAdManager {

    public interface CallBack {
        void close();

        void onRewardArrived();
    }

    public static void loadAd(Activity activity, CallBack callBack) {
        // 没有可用的激励视频(开关关闭、未配置广告位或没有广告填充)：不发放奖励
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "暂无可观看的视频，请稍后再试", Toast.LENGTH_SHORT).show();
        }
        if (callBack != null) {
            callBack.close();
        }
    }
}
