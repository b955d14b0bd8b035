// Stand-in for the Pangle/CSJ ad SDK's TTFullScreenVideoAd (com.bytedance.sdk.openadsdk), which is not
// served here. The stand-in never fills a load, so no instance is ever handed to the app.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
