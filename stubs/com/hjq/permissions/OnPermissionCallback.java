// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), in the form the app implements:
// besides the results it can name string resources shown before the request (onLaunchMsg) and after a
// denial (onDeniedMsg); onDenied returns true when the caller has handled the denial itself.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default boolean onDenied(List<String> permissions, boolean doNotAskAgain) {
        return false;
    }

    default Integer onLaunchMsg(List<String> permissions) {
        return null;
    }

    default Integer onDeniedMsg(List<String> permissions, boolean doNotAskAgain) {
        return null;
    }
}
