// Stand-in for Tencent TPNS push's XGPushManager (com.tencent.android.tpush), which is not served here.
// Registration answers, on the main thread after the call returns, with a device token derived from this
// device's ANDROID_ID and the app's package name (the same on every registration of this install);
// account binding is accepted. No push server is reachable: the server's part is deliverMessage (a message reaches
// the app's receiver, an XGPushBaseReceiver in its manifest) and clickNotification (the person taps a message's
// notification, which opens its intent with the message's custom content on it).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class XGPushManager {
    private static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";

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
        return intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
    }

    /** A message with this custom content arrives: the SDK hands it to the app's receiver of its messages. */
    public static void deliverMessage(Context context, String customContent) {
        context.sendBroadcast(new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_CUSTOM_CONTENT, customContent));
    }

    /**
     * The person taps the notification of a message whose action is intentUri: the app's activity for it
     * (resolved as the system does) starts with the message's custom content.
     */
    public static void clickNotification(Context context, String intentUri, String customContent) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri)).setPackage(context.getPackageName())
                .putExtra(EXTRA_CUSTOM_CONTENT, customContent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String activity = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        context.startActivity(intent.setClassName(context.getPackageName(), activity));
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
