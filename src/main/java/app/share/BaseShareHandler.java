/*
 * Shares through WeChat's SDK in three steps. init creates and registers the SDK handle, or fails
 * when WeChat is missing. Each share method then builds a WXMediaMessage on the UI thread,
 * optionally adds a thumbnail, and sends it to the subclass's scene. WeChat's answer arrives later
 * as an in-app broadcast, which a single receiver turns into one success, cancel or error
 * callback. The receiver lives on the application context from just before sendReq until that
 * answer, a refused request or onDestroy.
 */
package app.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixvatia.share.R;
import com.ixvatia.share.base.channel.base.BaseChannelHandler;
import com.ixvatia.share.base.params.ShareImage;
import com.ixvatia.share.base.params.ShareParamImage;
import com.ixvatia.share.base.params.ShareParamText;
import com.ixvatia.share.base.params.ShareParamWebPage;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import app.notification.ShareImage2;
import share.config.ShareChannelConfig;
import share.error.AppNotInstalledException;
import share.error.ShareException;

/**
 * A channel that shares through WeChat's SDK to the scene a subclass names (session, moments):
 * text, images and web pages go out as a SendMessageToWX request, and WeChat's answer comes back
 * through the entry activity's broadcast (ShareResultBroadcaster). Without WeChat installed the
 * channel cannot start.
 */
public abstract class BaseShareHandler extends BaseChannelHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Thumbnails are limited to 32 KiB, which loadThumbData is told as its byte limit.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final int THUMB_SIZE = 150;

    private IWXAPI api;
    private BroadcastReceiver resultReceiver;

    public BaseShareHandler(Activity context, ShareImage2 image, ShareChannelConfig channelConfig) {
        super(context, image, channelConfig);
    }

    /** The WeChat scene the request goes to (SendMessageToWX.Req.WXScene*). */
    public abstract int getScene();

    @Override
    public void init(Map<String, String> keys) throws ShareException {
        super.init(keys);
        // The installed check needs the handle, so it comes first, and registerApp runs only once
        // WeChat is known to be there.
        api = WXAPIFactory.createWXAPI(getContext(), APP_ID, true);
        if (!api.isWXAppInstalled()) {
            throw new AppNotInstalledException(getContext().getString(R.string.share_sdk_not_install_wechat));
        }
        api.registerApp(APP_ID);
    }

    @Override
    public void shareText(final ShareParamText param) throws ShareException {
        runShare(param, () -> {
            // A param with no text falls back to its content.
            WXTextObject text = new WXTextObject(param.getText() != null ? param.getText() : param.getContent());
            WXMediaMessage message = new WXMediaMessage(text);
            message.description = text.text;
            send("text", message);
        });
    }

    @Override
    public void shareImage(final ShareParamImage param) throws ShareException {
        runShare(param, () -> mImageHelper.prepareImage(param, () -> {
            ShareImage image = param.getImage();
            WXImageObject object = new WXImageObject();
            // A local file is sent by path, a bitmap by its pixels; any other image leaves the
            // object empty.
            if (image != null && image.isLocalImage()) {
                object.imagePath = image.getLocalPath();
            } else if (image != null && image.isBitmapImage()) {
                object = new WXImageObject(image.getBitmap());
            }
            WXMediaMessage message = new WXMediaMessage(object);
            message.title = param.getTitle();
            message.description = param.getContent();
            // The shared image is also loaded as its own thumbnail.
            sendWithThumb("img", message, image);
        }));
    }

    @Override
    public void shareWebPage(final ShareParamWebPage param) throws ShareException {
        runShare(param, () -> {
            WXWebpageObject page = new WXWebpageObject(param.getTargetUrl());
            WXMediaMessage message = new WXMediaMessage(page);
            message.title = param.getTitle();
            message.description = param.getContent();
            sendWithThumb("webpage", message, param.getThumb());
        });
    }

    private void sendWithThumb(final String type, final WXMediaMessage message, ShareImage thumb) {
        mImageHelper.loadThumbData(thumb, THUMB_MAX_BYTES, THUMB_SIZE, THUMB_SIZE, false, data -> {
            // An empty result leaves the message without a thumbnail, and it is still sent.
            if (data.length > 0) {
                message.thumbData = data;
            }
            send(type, message);
        });
    }

    private void send(String type, WXMediaMessage message) {
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The type plus the current milliseconds keeps transactions apart; for example, "text" at
        // 1234 ms gives "text1234".
        request.transaction = buildTransaction(type);
        request.message = message;
        request.scene = getScene();
        sendRequest(request);
    }

    /** Runs the share on the main thread; a param it cannot share is an error of this channel. */
    protected void runShare(Object param, final Runnable share) throws ShareException {
        // A null param fails at once on the caller's thread, before anything is posted.
        if (param == null) {
            throw new ShareException("share param is empty");
        }
        // runOnUiThread runs the share straight away when already on the main thread; otherwise it
        // posts it.
        mActivity.runOnUiThread(share);
    }

    protected String buildTransaction(String type) {
        return type + System.currentTimeMillis();
    }

    /** Sends the request to WeChat and waits for its answer; a request WeChat refuses is an error. */
    protected void sendRequest(SendMessageToWX.Req request) {
        // The receiver is registered before sendReq, so an answer that comes back at once is not
        // missed.
        listenForResult();
        if (!api.sendReq(request)) {
            // A refused request gets no broadcast, so the receiver is removed here and the error
            // is reported directly.
            stopListening();
            if (getShareResultCallBack() != null) {
                getShareResultCallBack().onError(channelName(), new ShareException("WeChat refused the share request"));
            }
        }
    }

    private void listenForResult() {
        // Only one receiver exists at a time; a second share sent before an answer arrives reuses
        // it.
        if (resultReceiver != null) {
            return;
        }
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver is removed on the first answer, so each registration yields one
                // callback.
                stopListening();
                // A broadcast without the code counts as ERR_COMM, which ends in onError.
                int code = intent.getIntExtra("respErrorCode", BaseResp.ErrCode.ERR_COMM);
                if (getShareResultCallBack() == null) {
                    return;
                }
                if (code == BaseResp.ErrCode.ERR_OK) {
                    getShareResultCallBack().onSuccess(channelName());
                } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    getShareResultCallBack().onCancel(channelName());
                } else {
                    getShareResultCallBack().onError(channelName(), new ShareException("WeChat share failed: " + code));
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.share.wx.result");
        // From API 33 a runtime receiver can be marked not exported, so only broadcasts sent from
        // inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.getApplicationContext().registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.getApplicationContext().registerReceiver(resultReceiver, filter);
        }
    }

    private void stopListening() {
        if (resultReceiver != null) {
            mActivity.getApplicationContext().unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver sits on the application context, which outlives the activity, so it is
        // removed here.
        stopListening();
    }
}
