/*
 * A share channel that copies text to the clipboard through ClipboardUtils. After each copy it
 * reports success to the result callback, using this channel's name. Both share paths stop
 * silently when the context is gone, and neither path reports an error.
 */
package app.share.channel;

import android.app.Activity;
import android.text.TextUtils;

import app.notification.ShareImage2;
import share.config.ShareChannelConfig;

import com.ixvatia.share.base.channel.base.SimpleShareChannel;
import com.ixvatia.share.base.params.BaseShareParam;
import com.ixvatia.share.base.params.ShareParamText;

import share.core.ClipboardUtils;

/**
 * 复制至剪切板 分享channel
 * 文本和其他内容复制到剪切板
 */
public class ClipboardShareChannel extends SimpleShareChannel {

    /**
     * Instantiates a new Clipboard share channel.
     *
     * @param activity    the activity
     * @param config      the config
     * @param channelType the channel type
     */
    public ClipboardShareChannel(Activity activity, ShareImage2 config, ShareChannelConfig channelType) {
        super(activity, config, channelType);
    }

    @Override
    public void shareOther(BaseShareParam param) {
        if (getContext() == null) return;
        String content = param.getContent();
        ClipboardUtils.copyText(getContext(), content);
        // Success is reported straight after the copy; this method has no failure branch.
        if (getShareResultCallBack() != null) getShareResultCallBack().onSuccess(channelName());
    }

    @Override
    public void shareText(ShareParamText param) {
        if (getContext() == null) return;
        String content = param.getText();
        // A text parameter's own text is preferred; when it is null or empty, the general content
        // is copied instead.
        if (TextUtils.isEmpty(content)) {
            content = param.getContent();
        }
        ClipboardUtils.copyText(getContext(), content);
        if (getShareResultCallBack() != null) getShareResultCallBack().onSuccess(channelName());
    }
}
