/*
 * Launches an Activity for a result through a headless fragment attached to the given Activity, so
 * the result goes to a ResultListener and not to the Activity's own onActivityResult.
 * startForResult moves the work onto the UI thread. On first use it finds the fragment by tag or
 * adds it, keeps it in a field, and then asks the fragment to start the Intent.
 */
package com.ixvatia.cyberIdentity.server;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;

/**
 * 通过无界面 Fragment 启动 Activity 并接收其结果
 */
public class ActivityResultHelper {

    public final Activity activity;

    public OnWHResultDispatcherFragment fragment;

    public ActivityResultHelper(Activity activity) {
        this.activity = activity;
    }

    public final OnWHResultDispatcherFragment findFragment(FragmentManager fragmentManager) {
        return (OnWHResultDispatcherFragment) fragmentManager.findFragmentByTag(OnWHResultDispatcherFragment.TAG);
    }

    public final OnWHResultDispatcherFragment getOrCreateFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Looking the fragment up by tag first means an existing one is reused and a second copy
        // is not added.
        OnWHResultDispatcherFragment result = findFragment(fragmentManager);
        boolean isNewInstance = result == null;
        if (isNewInstance) {
            result = new OnWHResultDispatcherFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction().add(result, OnWHResultDispatcherFragment.TAG);
            // commitAllowingStateLoss lets the add go through even if the Activity has already
            // saved its state.
            transaction.commitAllowingStateLoss();
            // Running pending transactions now attaches the new fragment at once, so it can start
            // an Activity right after it is returned.
            fragmentManager.executePendingTransactions();
        }
        return result;
    }

    public void startForResult(Intent intent, ResultListener listener) {
        // 强行切回主线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cached fragment is reused on later calls and is fetched only when the field
                // is still null.
                if (fragment == null) {
                    fragment = getOrCreateFragment(activity);
                }
                fragment.startActivityForResultWithListener(intent, listener);
            }
        });
    }

    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

}
