/*
 * Shares content through the Android system chooser. Local image files are sent as an ACTION_SEND
 * stream with read access to a provider URI, and other content as plain text. Errors reach the
 * result callback as a generic ShareException rather than being thrown. Both overridden share
 * methods clear the stored activity in a finally block once they finish.
 */
package app.share.channel;

import android.app.Activity;
import android.content.Intent;

import app.notification.ShareImage2;
import share.config.ShareChannelConfig;

import com.ixvatia.share.base.channel.base.SimpleShareChannel;
import com.ixvatia.share.base.params.BaseShareParam;
import com.ixvatia.share.base.params.ShareImage;
import com.ixvatia.share.base.params.ShareParamImage;

import java.io.File;

import share.error.ShareException;

/**
 * 系统分享channel
 */
public class SystemIntentShareChannel extends SimpleShareChannel {

    /**
     * Used to resolve and start the chooser intents; shareImage and shareOther set it to null when
     * they finish.
     */
    public Activity activity;

    /**
     * Instantiates a new System share channel.
     *
     * @param activity    the activity
     * @param config      the config
     * @param channelType the channel type
     */
    public SystemIntentShareChannel(Activity activity, ShareImage2 config, ShareChannelConfig channelType) {
        super(activity, config, channelType);
        this.activity = activity;
    }

    public final void shareImageFile(File file) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app temporary read access to the URI placed in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, getFileProviderUri(file));
            intent.setType("image/*");
            // A null title leaves the chooser's heading to the system.
            Intent chooserIntent = Intent.createChooser(intent, null);
            // Resolution is checked on the plain send intent. If no app matches, no chooser
            // starts, and the success callback below still runs.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(chooserIntent);
            }
            if (getShareResultCallBack() != null)
                getShareResultCallBack().onSuccess(channelName());
        } catch (Exception e) {
            // Any exception while building or starting the intent is printed and reported as one
            // generic image-share error.
            e.printStackTrace();
            if (getShareResultCallBack() != null)
                getShareResultCallBack().onError(channelName(), new ShareException("分享图片失败"));
        }
    }

    @Override
    public void shareImage(ShareParamImage param) throws ShareException {
        try {
            // Both the null-image check and the non-local check throw inside the try. They
            // therefore reach the callback under the generic failure message rather than their
            // own, and the method itself does not throw them.
            if (param.getImage() == null) {
                throw new ShareException("分享图片不能为空");
            }

            ShareImage shareImage = param.getImage();
            if (shareImage.isLocalImage()) {
                shareImageFile(shareImage.getLocalFile());
            } else {
                throw new ShareException("只支持本地图片分享");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (getShareResultCallBack() != null)
                getShareResultCallBack().onError(channelName(), new ShareException("分享图片失败"));
        } finally {
            // Runs after success and failure alike.
            activity = null;
        }
    }

    @Override
    public void shareOther(BaseShareParam param) throws ShareException {
        // The parent's shareOther runs first; then the content is offered as plain text through
        // the chooser.
        super.shareOther(param);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, param.getContent());
            intent.setType("text/plain");
            Intent chooserIntent = Intent.createChooser(intent, null);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(chooserIntent);
            }
            if (getShareResultCallBack() != null)
                getShareResultCallBack().onSuccess(channelName());
        } catch (Exception e) {
            // A failure here is printed and reported through the error callback.
            e.printStackTrace();
            if (getShareResultCallBack() != null)
                getShareResultCallBack().onError(channelName(), new ShareException("分享失败"));
        } finally {
            // Cleared here whether the share succeeded or failed.
            activity = null;
        }
    }
}
