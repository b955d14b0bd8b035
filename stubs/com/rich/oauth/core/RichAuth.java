// Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth.core.RichAuth), which is not served here.
// It never opens an authorisation page (no carrier is reachable), so closing one has nothing to close.
package com.rich.oauth.core;

public final class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();

    private RichAuth() {
    }

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void closeOauthPage() {
    }
}
