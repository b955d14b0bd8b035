package com.ixvatia.share.base.channel.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixvatia.share.base.params.BaseShareParam;

import java.io.File;

import app.notification.ShareImage2;
import app.notification.ShareListener;
import share.config.ShareChannelConfig;
import share.error.ShareException;

/**
 * A channel that shares from an activity: it keeps the activity, the image helper, its channel
 * configuration and the listener of the share under way, which it reports to.
 */
public abstract class ActivityShareChannel extends AbstractShareChannel {

    protected final Activity mActivity;
    protected final ShareImage2 mImageHelper;
    protected final ShareChannelConfig mChannelConfig;
    private ShareListener mShareListener;

    public ActivityShareChannel(Activity activity, ShareImage2 imageHelper, ShareChannelConfig channelConfig) {
        this.mActivity = activity;
        this.mImageHelper = imageHelper;
        this.mChannelConfig = channelConfig;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Keeps the listener that this share reports to and tells it the share has started.
     */
    @Override
    public void share(BaseShareParam shareParam, ShareListener shareListener) throws ShareException {
        mShareListener = shareListener;
        if (shareListener != null) {
            shareListener.onStart(channelName());
        }
    }

    public ShareListener getShareResultCallBack() {
        return mShareListener;
    }

    /** The channel's name in the share configuration (wcfriend, systemshare, saveimage ...). */
    public String channelName() {
        return mChannelConfig != null ? mChannelConfig.getName() : "";
    }

    /** A content uri other apps may read, through the app's file provider. */
    public Uri getFileProviderUri(File file) {
        Context context = getContext();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
