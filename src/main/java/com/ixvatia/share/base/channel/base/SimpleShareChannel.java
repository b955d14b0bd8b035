package com.ixvatia.share.base.channel.base;

import android.app.Activity;

import app.notification.ShareImage2;
import share.config.ShareChannelConfig;

/**
 * A channel that needs no keys and no activity result: everything it does not share itself goes
 * to shareOther.
 */
public abstract class SimpleShareChannel extends DefaultShareChannel {

    public SimpleShareChannel(Activity activity, ShareImage2 imageHelper, ShareChannelConfig channelConfig) {
        super(activity, imageHelper, channelConfig);
    }
}
