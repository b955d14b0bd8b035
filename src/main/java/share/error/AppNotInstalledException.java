package share.error;

/**
 * The app a channel shares through is not installed.
 */
public class AppNotInstalledException extends ShareException {

    public AppNotInstalledException(String message) {
        super(message);
    }
}
