// Stand-in for the Pangle (ByteDance) ad SDK, for runs and tests on this machine.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
        void onShow();
    }
}
