/*
 * WeChat share handler that inherits all sharing behaviour from BaseShareHandler and changes only
 * the scene, to chat session.
 */
package app.share;

import android.app.Activity;

import app.notification.ShareImage2;
import share.config.ShareChannelConfig;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信-分享（新会话）
 */
public class SessionShareHandler extends BaseShareHandler {

    public SessionShareHandler(Activity context, ShareImage2 image, ShareChannelConfig channelConfig) {
        super(context, image, channelConfig);
    }

    @Override
    public int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }
}
