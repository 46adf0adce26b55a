// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): not the real SDK.
// No ad service exists here; every load answers "no ad available".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /** Error code given to every load: no ad is available. */
    public static final int NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
                // Answers on the main thread, as the SDK does, after the current work is done.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashLoadFail(new CSJAdError(NO_AD, "no ad available"));
                    }
                });
            }
        };
    }
}
