/*
 * Channel base that sends text, image, web page, audio and video params all to shareOther, so a
 * subclass can handle every one of these in a single override and redefine only the types it
 * treats differently. Key and mini-program params are not rerouted here; they keep the parent's
 * empty handlers and are dropped. Key setup and activity results are no-ops.
 */
package com.ixvatia.share.base.channel.base;

import android.app.Activity;
import android.content.Intent;

import app.notification.ShareImage2;
import com.ixvatia.share.base.params.ShareParamAudio;
import com.ixvatia.share.base.params.ShareParamImage;
import com.ixvatia.share.base.params.ShareParamText;
import com.ixvatia.share.base.params.ShareParamVideo;
import com.ixvatia.share.base.params.ShareParamWebPage;
import share.error.ShareException;
import share.config.ShareChannelConfig;

import java.util.Map;

/**
 * 默认的channel，各类型的分享默认交给shareOther处理
 */
public abstract class DefaultShareChannel extends ParamDispatchShareChannel {


    public DefaultShareChannel(Activity activity, ShareImage2 imageHelper, ShareChannelConfig channelConfig) {
        super(activity, imageHelper, channelConfig);
    }


    /**
     * Ignores the configured keys, so the parent's init() succeeds without any setup.
     */
    @Override
    public void init(final Map<String, String> keys)throws ShareException{

    }

    @Override
    public void shareText(final ShareParamText shareParam)throws ShareException{
        shareOther(shareParam);
    }

    @Override
    public void shareImage(final ShareParamImage shareParam)throws ShareException{
        shareOther(shareParam);
    }

    @Override
    public void shareWebPage(final ShareParamWebPage shareParam)throws ShareException{
        shareOther(shareParam);
    }

    @Override
    public void shareAudio(final ShareParamAudio shareParam)throws ShareException{
        shareOther(shareParam);
    }

    @Override
    public void shareVideo(final ShareParamVideo shareParam)throws ShareException{
        shareOther(shareParam);
    }

    /**
     * Drops every activity result; a subclass that starts an activity must override this to see
     * the outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
