/*
 * Decides whether an ad of a named type may show. It requires both the global switch
 * LConstant.ISADSTATUS and that type's own LConstant flag. The constructor calls regex() once and
 * discards the result, so constructing an instance also clears LConstant.b_isShow.
 */
package com.yl.vlibrary.ad.util;

import android.content.Context;

import com.yl.vlibrary.app.LConstant;

public class ADUtils {
    private Context mContext = null;
    private String type = null;

    public ADUtils(String type,Context context) {
        super();
        this.mContext = context;
        this.type = type;
        regex();
    }

    /**
     * Example: type "GMBannerAd" with ISADSTATUS and GMBannerAd both true returns true. An
     * unlisted type leaves isShow false, so it returns false. A null type throws
     * NullPointerException at the string switch.
     */
    public boolean regex() {
        // Clears the shared flag on every call, including the one made from the constructor.
        LConstant.b_isShow = false;
        boolean isShow = false;
        switch (type) {
            case "GMSplashAd":
                isShow = LConstant.GMSplashAd;
                break;
            case "GMBannerAd":
                isShow = LConstant.GMBannerAd;
                break;
            case "GMRewardAd":
                isShow = LConstant.GMRewardAd;
                break;
            case "GMInterstitialFullAd":
                isShow = LConstant.GMInterstitialFullAd;
                break;
            case "GMNativeAd":
                isShow = LConstant.GMNativeAd;
                break;
            case "GMDrawAd":
                isShow = LConstant.GMDrawAd;
                break;
            case "GMFullVideoAd":
                isShow = LConstant.GMFullVideoAd;
                break;
        }
        if (LConstant.ISADSTATUS && isShow) {
            return true;
        } else {
            return false;
        }
    }
}
