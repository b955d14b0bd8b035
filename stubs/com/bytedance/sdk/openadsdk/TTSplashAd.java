// Stand-in for the Pangle/CSJ ad SDK's splash ad (com.bytedance.sdk.openadsdk), which is not served
// here: the view the app puts in its splash container and the events it listens to. The stand-in's
// loads never fill, so no instance is made.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
