// Stand-in for XXPermissions (com.hjq.permissions): asks for runtime permissions through the activity's
// permission API (the ActivityResult registry of a ComponentActivity) and calls back with the granted
// and the denied ones; opens the app's settings page for permissions the user must grant there.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private static OnPermissionInterceptor interceptor;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public static void setInterceptor(OnPermissionInterceptor value) {
        interceptor = value;
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permission(String[] values) {
        for (String value : values) {
            permission(value);
        }
        return this;
    }

    public XXPermissions permission(List<String> values) {
        for (String value : values) {
            permission(value);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        OnPermissionInterceptor steps = interceptor != null ? interceptor : new OnPermissionInterceptor() { };
        List<String> all = new ArrayList<>(permissions);
        if (activity == null) {
            // Without an activity nothing can be asked: report the current state.
            report(context, null, all, callback, steps);
            return;
        }
        if (isGranted(activity, all)) {
            steps.grantedPermissionRequest(activity, all, all, true, callback);
            return;
        }
        steps.launchPermissionRequest(activity, all, callback);
    }

    /** Asks the system for the permissions; the interceptor's launch step ends here. */
    static void launch(Activity activity, List<String> all, OnPermissionCallback callback,
                       OnPermissionInterceptor steps) {
        List<String> asked = new ArrayList<>();
        for (String permission : all) {
            // Permissions granted in settings are left out of the prompt and reported as they
            // stand. The library instead opens the matching settings page during the request.
            if (!isGranted(activity, permission) && !isSpecial(permission)) {
                asked.add(permission);
            }
        }
        // In this stub, a host that is not a ComponentActivity gets no prompt and is only told the
        // current state. The library asks from any activity.
        if (asked.isEmpty() || !(activity instanceof ComponentActivity)) {
            report(activity, activity, all, callback, steps);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = host.getActivityResultRegistry().register(
                "xxpermissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    report(activity, activity, all, callback, steps);
                });
        holder[0].launch(asked.toArray(new String[0]));
    }

    private static void report(Context context, Activity activity, List<String> all,
                               OnPermissionCallback callback, OnPermissionInterceptor steps) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : all) {
            (isGranted(context, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) {
            steps.grantedPermissionRequest(activity, all, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            boolean doNotAskAgain = activity != null;
            if (activity != null) {
                for (String permission : denied) {
                    if (isSpecial(permission)
                            || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        doNotAskAgain = false;
                        break;
                    }
                }
            }
            steps.deniedPermissionRequest(activity, all, denied, doNotAskAgain, callback);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.POST_NOTIFICATIONS.equals(permission) && Build.VERSION.SDK_INT < 33) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(context, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Permissions granted in settings rather than by a runtime prompt on this API level. */
    private static boolean isSpecial(String permission) {
        return Permission.POST_NOTIFICATIONS.equals(permission) && Build.VERSION.SDK_INT < 33;
    }

    public static void startPermissionActivity(Context context, String permission) {
        startPermissionActivity(context, Arrays.asList(permission));
    }

    /**
     * Only the notification settings page and the app details page are opened here. The library
     * picks a settings page for each special permission.
     */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent;
        if (permissions.size() == 1 && Permission.POST_NOTIFICATIONS.equals(permissions.get(0))) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPermissionActivity(Fragment fragment, String permission) {
        startPermissionActivity(fragment.requireContext(), permission);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
