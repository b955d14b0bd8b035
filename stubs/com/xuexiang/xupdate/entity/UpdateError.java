// Stand-in for XUpdate's UpdateError (com.xuexiang.xupdate.entity), which is not served here: a failure of
// the check, download or install, with its code.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    /** The check request failed. */
    public static final int CHECK_NET_REQUEST = 2000;
    /** The check found no version newer than the installed one. */
    public static final int CHECK_NO_NEW_VERSION = 2004;
    /** The check answered nothing. */
    public static final int CHECK_JSON_EMPTY = 2005;
    /** The check answer could not be read, or reported a failure code. */
    public static final int CHECK_PARSE = 2006;
    /** The prompt could not be shown (no activity to show it on). */
    public static final int PROMPT_UNKNOWN = 3000;
    /** The apk download failed. */
    public static final int DOWNLOAD_FAILED = 4000;
    /** The downloaded apk could not be installed. */
    public static final int INSTALL_FAILED = 5000;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + getMessage() + '}';
    }
}
