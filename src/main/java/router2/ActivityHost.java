/*
 * Contract for a service that can supply the current Activity, possibly null, and has a finish
 * operation.
 */
package router2;

import android.app.Activity;

import annotation.Nullable2;

/**
 * Activity公共定位Service。
 */
public interface ActivityHost {

    void finish();

    @Nullable2
    Activity getActivity();
}
