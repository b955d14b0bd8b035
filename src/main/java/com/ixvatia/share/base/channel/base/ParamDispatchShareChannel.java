/*
 * Routes a share request to a handler picked by the runtime class of the parameter. share first
 * runs the parent's share, then gives the listener and parameter to the image helper, and only
 * then calls exactly one handler. A null param and any unlisted type both go to shareOther.
 * Subclasses supply init for the configured keys plus the text, image, web page, audio and video
 * handlers.
 */
package com.ixvatia.share.base.channel.base;

import android.app.Activity;

import app.notification.ShareImage2;
import app.notification.ShareListener;
import com.ixvatia.share.base.params.BaseShareParam;
import com.ixvatia.share.base.params.ShareParamAudio;
import com.ixvatia.share.base.params.ShareParamImage;
import com.ixvatia.share.base.params.ShareParamKey;
import com.ixvatia.share.base.params.ShareParamMiniProgram;
import com.ixvatia.share.base.params.ShareParamText;
import com.ixvatia.share.base.params.ShareParamVideo;
import com.ixvatia.share.base.params.ShareParamWebPage;
import share.error.ShareException;
import share.config.ShareChannelConfig;

import java.util.Map;

/**
 * 根据不同的分享参数，调用不同的分享逻辑
 */
public abstract class ParamDispatchShareChannel extends ActivityShareChannel {

    public ParamDispatchShareChannel(Activity activity, ShareImage2 imageHelper, ShareChannelConfig channelConfig) {
        super(activity, imageHelper, channelConfig);
    }

    /**
     * Reads the keys from the channel config held by the parent and passes them to the abstract
     * init(Map); because this is final, subclasses can customize only the Map variant.
     */
    public final void init() throws ShareException {
        init(mChannelConfig.getKeys());
    }

    @Override
    public void share(BaseShareParam shareParam, ShareListener shareListener) throws ShareException {
        super.share(shareParam, shareListener);
        // Both setters run before dispatch, so the helper already holds this request's listener
        // and param when any handler runs.
        mImageHelper.setShareListener(shareListener);
        mImageHelper.setShareParam(shareParam);
        // Branch order matters: a param whose class extends an earlier listed type is handled by
        // that earlier branch.
        if(shareParam==null){
            shareOther(null);
        }else if (shareParam instanceof ShareParamText) {
            shareText((ShareParamText) shareParam);
        }else if (shareParam instanceof ShareParamImage) {
            shareImage((ShareParamImage) shareParam);
        } else if (shareParam instanceof ShareParamWebPage) {
            shareWebPage((ShareParamWebPage) shareParam);
        } else if (shareParam instanceof ShareParamAudio) {
            shareAudio((ShareParamAudio) shareParam);
        } else if (shareParam instanceof ShareParamVideo) {
            shareVideo((ShareParamVideo) shareParam);
        } else if (shareParam instanceof ShareParamMiniProgram) {
            shareMiniprogram((ShareParamMiniProgram) shareParam);
        } else if (shareParam instanceof ShareParamKey) {
            shareKey((ShareParamKey) shareParam);
        } else {
            shareOther(shareParam);
        }
    }

    public abstract void init(final Map<String, String> keys) throws ShareException;

    /**
     * Key and mini-program params are silently dropped unless a subclass overrides these.
     */
    public void shareKey(final ShareParamKey shareParam) throws ShareException{

    }

    public abstract void shareText(final ShareParamText shareParam) throws ShareException;

    public abstract void shareImage(final ShareParamImage shareParam) throws ShareException;

    public abstract void shareWebPage(final ShareParamWebPage shareParam) throws ShareException;

    public abstract void shareAudio(final ShareParamAudio shareParam) throws ShareException;

    public abstract void shareVideo(final ShareParamVideo shareParam) throws ShareException;

    public void shareMiniprogram(final ShareParamMiniProgram shareParam)  throws ShareException{

    }

    /**
     * 默认的分享实现为空，子类可以具体覆盖该实现
     */
    public void shareOther(BaseShareParam shareParam)  throws ShareException{

    }
}
