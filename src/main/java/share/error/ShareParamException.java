package share.error;

/**
 * What was asked to be shared lacks a value the channel needs.
 */
public class ShareParamException extends ShareException {

    public ShareParamException(String message) {
        super(message);
    }
}
