/*
 * Callback with two no-argument notifications, one for completion and one for error.
 */
package app.callbacks;

public interface Callback2 {
    void onComplete();
    void onError();
}
