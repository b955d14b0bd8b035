// Stand-in for PRDownloader's Error (com.downloader), which is not served here. a() gives the cause of the
// failure: the connection exception, or an IOException naming the HTTP status the server answered.
package com.downloader;

public class Error {
    private final Throwable cause;

    public Error(Throwable cause) {
        this.cause = cause;
    }

    public Throwable a() {
        return cause;
    }

    @Override
    public String toString() {
        return "Error{" + cause + '}';
    }
}
