/*
 * Callbacks for a share's start, loading, progress, success, error, cancellation and interruption;
 * only onStart has an empty default, so implementers must supply the rest.
 */
package app.notification;

import share.error.ShareException;

public interface ShareListener {


    default void onStart(String params) {
    }

    void onloaded(String platform);

    void onLoadind(String progress);

    void onSuccess(String platform);

    void onError(String params, ShareException error);

    void onCancel(String params);

    void onInterrupt(String params);

}
