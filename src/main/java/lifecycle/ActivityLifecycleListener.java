/*
 * Callbacks that report an activity's lifecycle steps, its showing and hiding, and fragment
 * changes, each passing the activity concerned.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Hears an activity's lifecycle as the trace tools see it.
 */
public interface ActivityLifecycleListener {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityLeave(Activity activity);

    void onActivityShown(Activity activity);

    void onActivityHidden(Activity activity);

    void onActivityRemoved(Activity activity);

    /**
     * Also receives the fragment that changed within the activity.
     */
    void onFragmentChanged(Activity activity, Fragment fragment);
}
