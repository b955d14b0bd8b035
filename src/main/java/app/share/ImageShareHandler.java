/*
 * WeChat image sharing handler that targets the timeline scene. Its shareImage falls back to a
 * web-page share when there is no usable image, and otherwise defers to BaseShareHandler.
 */
package app.share;

import android.app.Activity;

import app.notification.ShareImage2;
import share.config.ShareChannelConfig;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.ixvatia.share.base.params.ShareParamImage;
import com.ixvatia.share.base.params.ShareParamWebPage;

import share.error.ShareException;

/**
 * 微信-分享（图片）
 */
public class ImageShareHandler extends BaseShareHandler {
    public ImageShareHandler(Activity context, ShareImage2 image, ShareChannelConfig channelConfig) {
        super(context, image, channelConfig);
    }

    @Override
    public int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public void shareImage(ShareParamImage param) throws ShareException {
        // A missing image, or one flagged as a web page, is sent as a link card. The title,
        // content and target URL are reused, and the same image object (possibly null) is set as
        // the thumbnail.
        if (param.getImage() == null || param.getImage().isWebPage()) {
            ShareParamWebPage webPage = new ShareParamWebPage(param.getTitle(), param.getContent(), param.getTargetUrl());
            webPage.setThumb(param.getImage());
            shareWebPage(webPage);
            return;
        }
        super.shareImage(param);
    }

}
