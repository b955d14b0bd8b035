/*
 * Service contract for setting up an update component and checking for a newer app version. A
 * static helper supplies a default value for the showTip flag.
 */
package app.services;

import android.app.Application;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface AppUpdateService {

    /**
     * 自动升级工具SDK
     */
    void initialize(@NotNull Application application, @NotNull String applicationId);

    void checkAppVersionUpdate(@NotNull Context context, boolean showTip);

    final class DefaultImpls {

        public static void checkAppVersionUpdate(app.services.AppUpdateService $this, Context context, boolean showTip, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: checkAppVersionUpdate");
            }
            // Bit value 2 in mask selects the default: with mask 2, a showTip of false is replaced
            // by true before the call.
            if ((mask & 2) != 0) {
                showTip = true;
            }

            $this.checkAppVersionUpdate(context, showTip);
        }
    }
}
