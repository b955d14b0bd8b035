// Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth.core.RichAuth), which is not served here.
// It never opens an authorisation page (no carrier is reachable), so closing one has nothing to close;
// initialisation reports failure and a token request fails.
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;

public final class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();

    public interface InitCallback {
        void onInitResult(boolean success, String message);
    }

    public interface TokenCallback {
        void onTokenSuccess(String carrier, String token);

        void onTokenFailure(String error);
    }

    private RichAuth() {
    }

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitCallback callback) {
        callback.onInitResult(false, "no carrier network");
    }

    public void login(Activity activity, TokenCallback callback) {
        callback.onTokenFailure("no carrier network");
    }

    public void closeOauthPage() {
    }
}
