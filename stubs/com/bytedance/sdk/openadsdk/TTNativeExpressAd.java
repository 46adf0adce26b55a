// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): not the real SDK.
// No ad service exists here; every load answers "no ad available".
package com.bytedance.sdk.openadsdk;

/** An express (banner) ad. The stand-in never creates one, since no ad is ever available. */
public interface TTNativeExpressAd {
    void destroy();
}
