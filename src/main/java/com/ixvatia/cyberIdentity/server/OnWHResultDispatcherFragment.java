/*
 * Starts an Activity for a result and hands that result to one stored listener. Each start stores
 * its listener under the fixed key 120, replacing any earlier one, and launches with request code
 * 111.
 */
package com.ixvatia.cyberIdentity.server;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * 接收并分发 onActivityResult 结果的 Fragment
 */
public class OnWHResultDispatcherFragment extends Fragment {
    public static final String TAG = "on_wh_local_result_dispatcher";

    public SparseArray<ActivityResultHelper.ResultListener> callbacks = new SparseArray<>();

    public void startActivityForResultWithListener(Intent intent, ActivityResultHelper.ResultListener listener) {
        callbacks.put(120, listener);
        startActivityForResult(intent, 111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHelper.ResultListener onResultListener = callbacks.get(120);
        // The listener is removed before it is called, so it runs at most once. A later result
        // with no new start reaches no listener.
        callbacks.remove(120);
        if (onResultListener != null) {
            onResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeping the instance retained means the callbacks array, and so the pending listener, is
        // not lost when the Activity is recreated.
        super.onCreate(savedInstanceState);
        // 设定在 Activity 重建时不重建该 Fragment
        setRetainInstance(true);
    }
}
