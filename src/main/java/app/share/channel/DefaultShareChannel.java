/*
 * A fallback share channel. Images are saved into the device gallery rather than sent to another
 * app. Text, video, audio and web page content all go to the parent's shareOther, by way of this
 * class's shareOther. init and onActivityResult are empty, so the channel needs no configuration
 * and ignores returning activity results. Success is reported only on the image path and only
 * after a save call.
 */
package app.share.channel;

import android.app.Activity;
import android.content.Intent;

import app.notification.ShareImage2;
import share.config.ShareChannelConfig;

import com.ixvatia.share.base.channel.base.ParamDispatchShareChannel;
import com.ixvatia.share.base.params.BaseShareParam;
import com.ixvatia.share.base.params.ShareImage;
import com.ixvatia.share.base.params.ShareParamAudio;
import com.ixvatia.share.base.params.ShareParamImage;
import com.ixvatia.share.base.params.ShareParamText;
import com.ixvatia.share.base.params.ShareParamVideo;
import com.ixvatia.share.base.params.ShareParamWebPage;

import java.util.Map;

import share.error.ShareException;

import share.core.GalleryUtils;

/**
 * 其他分享
 */
public class DefaultShareChannel extends ParamDispatchShareChannel {

    /**
     * 实例化分享channel
     * @param activity 活动
     * @param shareImage 分享图片
     * @param channelConfig 分享配置
     */
    public DefaultShareChannel(Activity activity, ShareImage2 shareImage, ShareChannelConfig channelConfig) {
        super(activity, shareImage, channelConfig);
    }

    @Override
    public void init(Map<String, String> config) throws ShareException {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void shareText(ShareParamText param) throws ShareException {
        shareOther(param);
    }

    @Override
    public void shareImage(final ShareParamImage param) throws ShareException {
        // The gallery save is wrapped in a Runnable handed to the inherited image helper, so it
        // happens only when prepareImage runs it, not directly in this call.
        mImageHelper.prepareImage(param, new Runnable() {
            @Override
            public void run() {
                ShareImage shareImage = param.getImage();
                // A local file is copied into the gallery, and a bitmap is written to it. An image
                // that is neither is skipped with no callback at all.
                if (shareImage.isLocalImage()) {
                    GalleryUtils.copyFileToGallery(getContext(), shareImage.getLocalFile());
                    if (getShareResultCallBack() != null)
                        getShareResultCallBack().onSuccess(channelName());
                } else if (shareImage.isBitmap()) {
                    GalleryUtils.saveBitmapToGallery(getContext(), shareImage.getBitmap());
                    if (getShareResultCallBack() != null)
                        getShareResultCallBack().onSuccess(channelName());
                }
            }
        });
    }

    @Override
    public void shareVideo(ShareParamVideo param) throws ShareException {
        shareOther(param);
    }

    @Override
    public void shareAudio(ShareParamAudio param) throws ShareException {
        shareOther(param);
    }

    @Override
    public void shareWebPage(ShareParamWebPage param) throws ShareException {
        shareOther(param);
    }

    @Override
    public void shareOther(BaseShareParam param) throws ShareException {
        // Only delegates to the parent. Each of the four non-image share methods above ends here.
        super.shareOther(param);
    }
}
