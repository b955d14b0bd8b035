// Stand-in for Tencent TPNS push's XGPushManager (com.tencent.android.tpush), which is not served here.
// Registration answers, on the main thread after the call returns, with a device token derived from this
// device's ANDROID_ID and the app's package name (the same on every registration of this install);
// account binding is accepted. No push server is reachable, so no message ever arrives and a launch
// intent carries no push content.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class XGPushManager {
    private XGPushManager() {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            try {
                callback.onSuccess(deviceToken(app), 0);
            } catch (NoSuchAlgorithmException e) {
                callback.onFail(null, -1, e.toString());
            }
        });
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null, 0));
        }
    }

    public static String getCustomContentFromIntent(Context context, Intent intent) {
        return null;
    }

    private static String deviceToken(Context context) throws NoSuchAlgorithmException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + ":" + context.getPackageName();
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes(StandardCharsets.UTF_8));
        StringBuilder token = new StringBuilder();
        for (byte b : digest) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    public static class AccountInfo {
        public final int accountType;
        public final String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    public enum AccountType {
        UNKNOWN(0),
        CUSTOM(1);

        public final int value;

        AccountType(int value) {
            this.value = value;
        }
    }
}
