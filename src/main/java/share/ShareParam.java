package share;

import android.app.Activity;
import android.content.Intent;

import com.ixvatia.share.base.channel.base.AbstractShareChannel;
import com.ixvatia.share.base.channel.base.ParamDispatchShareChannel;
import com.ixvatia.share.base.params.BaseShareParam;

import app.notification.ShareImage2;
import app.notification.ShareListener;
import share.config.ShareChannelConfig;
import share.config.ShareConfigXmlParser;
import share.error.ShareConfigException;
import share.error.ShareException;

/**
 * One share channel of the configuration (res/xml/share_sdk_channel_config) for one activity: it
 * builds the channel class the configuration names and hands it what is to be shared.
 */
public class ShareParam {

    private final Activity activity;
    private final String channel;
    private final ShareImage2 config;
    private AbstractShareChannel shareChannel;

    public ShareParam(Activity activity, String channel, ShareImage2 config) {
        this.activity = activity;
        this.channel = channel;
        this.config = config;
    }

    public String getChannel() {
        return channel;
    }

    /** The configuration of this channel; a channel the file does not list is an error. */
    public ShareChannelConfig getChannelConfig() throws ShareException {
        ShareChannelConfig channelConfig = ShareConfigXmlParser.channelConfigs.get(channel);
        if (channelConfig == null) {
            throw new ShareConfigException("share channel " + channel + " is not configured");
        }
        return channelConfig;
    }

    /** The channel is configured and its class is in the app. */
    public boolean isEnabled() {
        try {
            Class.forName(getChannelConfig().getClassName());
            return true;
        } catch (ShareException | ClassNotFoundException e) {
            return false;
        }
    }

    /** Drops the channel built for an earlier share, so the next share starts afresh. */
    public void reset() {
        if (shareChannel != null) {
            shareChannel.onDestroy();
            shareChannel = null;
        }
    }

    public void share(BaseShareParam param, ShareListener listener) throws ShareException {
        getShareChannel().share(param, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareChannel != null) {
            shareChannel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onResume() {
        return shareChannel != null && shareChannel.onResume();
    }

    private AbstractShareChannel getShareChannel() throws ShareException {
        if (shareChannel == null) {
            ShareChannelConfig channelConfig = getChannelConfig();
            AbstractShareChannel created;
            try {
                created = (AbstractShareChannel) Class.forName(channelConfig.getClassName())
                        .getConstructor(Activity.class, ShareImage2.class, ShareChannelConfig.class)
                        .newInstance(activity, config, channelConfig);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new ShareConfigException("share channel " + channel + " cannot be built: " + e);
            }
            if (created instanceof ParamDispatchShareChannel) {
                ((ParamDispatchShareChannel) created).init();
            }
            shareChannel = created;
        }
        return shareChannel;
    }
}
