package share.error;

/**
 * A share that could not be made: bad parameters, a missing configuration or app, or a failure of
 * the channel. The message says why.
 */
public class ShareException extends Exception {

    public ShareException(String message) {
        super(message);
    }

    public ShareException(String message, Throwable cause) {
        super(message, cause);
    }
}
