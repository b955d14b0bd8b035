// Part of the stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): no ad network is
// reachable, so every load is answered, after the call returns and on the main thread like the SDK's
// own callbacks, with the no-fill error.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

final class StubAdNative implements TTAdNative {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(TTAdConstant.ERROR_CODE_NO_FILL, TTAdConstant.ERROR_MESSAGE_NO_FILL));
        }
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(TTAdConstant.ERROR_CODE_NO_FILL, TTAdConstant.ERROR_MESSAGE_NO_FILL));
        }
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        noFill(listener);
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        noFill(listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        noFill(listener);
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(TTAdConstant.ERROR_CODE_NO_FILL, TTAdConstant.ERROR_MESSAGE_NO_FILL));
        }
    }

    private void noFill(NativeExpressAdListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(TTAdConstant.ERROR_CODE_NO_FILL, TTAdConstant.ERROR_MESSAGE_NO_FILL));
        }
    }
}
