/*
 * Shares a WeChat mini program card to the timeline scene. After the base checks it validates that
 * a mini program and its path are present. It then builds a WXMiniProgramObject, loads the
 * thumbnail asynchronously and sends the request only once thumbnail bytes arrive.
 */
package app.share;

import android.app.Activity;
import android.text.TextUtils;

import app.notification.ShareImage2;
import app.share.bitmap.ShareImageTask;
import share.config.ShareChannelConfig;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.ixvatia.share.base.params.ShareMiniProgram;
import com.ixvatia.share.base.params.ShareParamMiniProgram;

import share.error.ShareException;
import share.error.ShareParamException;

/**
 * 微信-分享（小程序）
 */
public class MiniProgramShareHandler extends BaseShareHandler {

    public MiniProgramShareHandler(Activity context, ShareImage2 image, ShareChannelConfig channelConfig) {
        super(context, image, channelConfig);
    }

    @Override
    public int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public void shareMiniprogram(final ShareParamMiniProgram param) throws ShareException {
        // The base implementation runs first, so its own checks apply before the null and path
        // checks below.
        super.shareMiniprogram(param);
        // A null param fails here with ShareParamException; an empty path fails on the next check.
        if (param == null || param.getMiniProgram() == null) {
            throw new ShareParamException("MiniProgram params is empty");
        }
        if (TextUtils.isEmpty(param.getMiniProgram().getPath())) {
            throw new ShareParamException("MiniProgram path is empty");
        }
        runShare(param, new Runnable() {
            @Override
            public void run() {
                ShareMiniProgram miniProgram = param.getMiniProgram();
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                String userName = miniProgram.getUserName();
                // An empty user name on the mini program falls back to the mini_user_name key from
                // the channel config.
                String channelUserName = (String)mChannelConfig.getKeys().get("mini_user_name");
                miniProgramObject.userName = TextUtils.isEmpty(userName)? channelUserName : userName;
                miniProgramObject.webpageUrl = miniProgram.getWebPageUrl();
                miniProgramObject.path = miniProgram.getPath();
                miniProgramObject.miniprogramType = miniProgram.getMiniProgramType();

                WXMediaMessage message = new WXMediaMessage(miniProgramObject);
                message.title = param.getTitle();
                message.description = param.getContent();

                // The thumbnail arrives in a callback, so the request is assembled and sent inside
                // it. Nothing is sent until onResult runs.
                mImageHelper.loadThumbData(param.getThumb(), 131072, 1000, 800, true,
                    new ShareImageTask.ResultCallback() {
                    @Override
                    public void onResult(byte[] data) {
                        message.thumbData = data;

                        SendMessageToWX.Req request = new SendMessageToWX.Req();
                        // The transaction is built from the webpage label.
                        request.transaction = buildTransaction("webpage");
                        request.message = message;
                        // Reads the overridable scene, so a subclass changing getScene changes
                        // where this card goes.
                        request.scene = getScene();
                        sendRequest(request);
                    }
                });

            }
        });
    }

}
