package com.ixvatia.share.base.channel.base;

import android.app.Activity;

import app.notification.ShareImage2;
import share.config.ShareChannelConfig;

/**
 * A configured channel that hands the share to another app: everything it does not share itself
 * goes to shareOther, as with DefaultShareChannel.
 */
public abstract class BaseChannelHandler extends DefaultShareChannel {

    public BaseChannelHandler(Activity activity, ShareImage2 imageHelper, ShareChannelConfig channelConfig) {
        super(activity, imageHelper, channelConfig);
    }

    /** Whether the channel needs its context to be an activity. */
    public boolean isNeedActivityContext() {
        return false;
    }
}
