/*
 * Shares a text key through WeChat by copying it to the clipboard and launching the app. On
 * return, onResume compares the clipboard with the key. If the key is still there, the clipboard
 * is cleared and success is reported; otherwise the share counts as interrupted. The calls must
 * run in order, shareKey then onResume, sharing the pendingKey field, and init refuses to proceed
 * if the WeChat package is not installed.
 */
package app.share;

import android.app.Activity;
import android.text.TextUtils;

import app.notification.ShareImage2;
import share.config.ShareChannelConfig;

import com.ixvatia.share.R;
import com.ixvatia.share.base.channel.base.BaseChannelHandler;
import com.ixvatia.share.base.params.ShareParamKey;

import java.util.Map;

import share.error.AppNotInstalledException;
import share.error.ShareException;
import share.error.ShareParamException;

import share.core.AnalyticsProvider;
import util.ShareUtils;

/**
 * 微信-分享（文字口令）
 */
public class WechatShareHandler extends BaseChannelHandler {
    private static final String TAG = "WechatShareHandler";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Set in shareKey and read by openWeChat and checkClipboard. It stays null until a key is
     * shared.
     */
    private String pendingKey; // 记录待分享或待回调的口令

    public WechatShareHandler(Activity context, ShareImage2 shareContent, ShareChannelConfig channelConfig) {
        super(context, shareContent, channelConfig);
    }

    @Override
    public void init(Map<String, String> param) throws ShareException {
        super.init(param);
        // Fails early with a localised message, so no share step runs without WeChat.
        if (!ShareUtils.isAppInstalled(getContext(), WECHAT_PACKAGE)) {
            String msg = getContext().getString(R.string.share_sdk_not_install_wechat);
            throw new AppNotInstalledException(msg);
        }
    }

    @Override
    public boolean isNeedActivityContext() {
        return true;
    }

    @Override
    public void shareKey(final ShareParamKey param) throws ShareException {
        super.shareKey(param);

        ((Activity)getContext()).getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread through the decor view's queue, after the base
                // shareKey has returned.
                pendingKey = param.getTitle();
                if (TextUtils.isEmpty(pendingKey)) {
                    // 口令为空时改用当前剪贴板内容
                    pendingKey = ShareUtils.getClipboardText(getContext());
                    WechatShareHandler.this.openWeChat();
                } else {
                    // 先将分享口令置入剪切板，然后打开微信，onResume判定。
                    ShareUtils.copyToClipboard(getContext(), pendingKey);
                    WechatShareHandler.this.openWeChat();
                }

            }
        });
    }

    @Override
    public boolean onResume() {
        ((Activity)getContext()).getWindow().getDecorView().post(this::checkClipboard);
        // The comparison is posted rather than done inline, so it runs after the resume pass
        // finishes.
        return true;
    }

    private void checkClipboard() {
        String currentClipboard = ShareUtils.getClipboardText(getContext());
        AnalyticsProvider.log(TAG, "share ~~~ onResume: 当前粘贴板内容（" + currentClipboard + "）");
        // For example, if the key is abc and the clipboard still holds abc, the clipboard is
        // cleared and onSuccess fires. If the clipboard holds anything else, or is empty,
        // onInterrupt fires.
        if (!TextUtils.isEmpty(currentClipboard) && currentClipboard.equals(pendingKey)) {
            ShareUtils.clearClipboard(getContext());
            AnalyticsProvider.log(TAG, "share ~~~ onResume: 口令清除完毕");
            if (getShareResultCallBack() != null) {
                getShareResultCallBack().onSuccess(channelName());
            }
        } else {
            AnalyticsProvider.log(TAG, "share ~~~ onResume: 粘贴板内容不是口令，回调onInterrupt()");
            if (getShareResultCallBack() != null) {
                getShareResultCallBack().onInterrupt(channelName());
            }
        }
    }

    private void openWeChat() {
        // An empty key reports onError and never launches WeChat.
        if (TextUtils.isEmpty(pendingKey)) {
            if (getShareResultCallBack() != null) {
                getShareResultCallBack().onError(channelName(),new ShareParamException("口令无值"));
            }
        } else {
            AnalyticsProvider.log(TAG, "share ~~~ shareKey: 马上打开微信进行分享");
            ShareUtils.launchApp(getContext(), WECHAT_PACKAGE);
        }
    }

}
