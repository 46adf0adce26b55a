// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): not the real SDK.
// No ad service exists here; every load answers "no ad available".
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
