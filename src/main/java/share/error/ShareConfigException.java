package share.error;

/**
 * The share configuration (res/xml/share_sdk_channel_config, default image, image loader) is
 * missing something a share needs.
 */
public class ShareConfigException extends ShareException {

    public ShareConfigException(String message) {
        super(message);
    }
}
