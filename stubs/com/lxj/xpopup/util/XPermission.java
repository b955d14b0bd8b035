// Stand-in for XPopup's XPermission (com.lxj.xpopup.util): asks for a permission group through the
// activity's permission API (via the XXPermissions stand-in) and reports granted or denied.
package com.lxj.xpopup.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class XPermission {
    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private SimpleCallback callback;

    private XPermission(Context context, String... groups) {
        this.context = context;
        for (String group : groups) {
            if ("STORAGE".equals(group)) {
                // Only three group names are mapped here and any other name is passed on
                // unchanged, unlike XPopup, whose STORAGE group names the external-storage read
                // and write permissions.
                if (Build.VERSION.SDK_INT >= 33) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if ("CAMERA".equals(group)) {
                permissions.add(Manifest.permission.CAMERA);
            } else if ("MICROPHONE".equals(group)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            } else {
                permissions.add(group);
            }
        }
    }

    public static XPermission create(Context context, String... groups) {
        return new XPermission(context, groups);
    }

    public XPermission callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        XXPermissions.with(context).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean allGranted) {
                // A partial grant is followed by onDenied for the rest, which reports the denial.
                if (callback != null && allGranted) {
                    callback.onGranted();
                }
            }

            @Override
            public boolean onDenied(List<String> denied, boolean doNotAskAgain) {
                if (callback != null) {
                    callback.onDenied();
                }
                return true;
            }
        });
    }
}
