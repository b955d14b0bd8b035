// Stand-in for XUpdate (com.xuexiang.xupdate.XUpdate), which is not served here; its setters keep their
// shortened names as the app calls them. The global setup holds the app's http service, prompter, install
// and failure listeners; newBuild(context) starts one check (UpdateManager), which asks the app's http
// service, reads the version from its answer, lets the prompter show it and downloads and installs through
// the app's handlers. It follows the app's pages, so a check made from the application (as a background
// check is) prompts on the page in front.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnInstallListener;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;

import java.lang.ref.WeakReference;

import rs.g;
import update.a_2;

public final class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    Context context;
    boolean isWifiOnly;
    boolean isGet = true;
    boolean isAutoMode;
    IUpdateHttpService httpService;
    IUpdatePrompter prompter = new g();
    OnInstallListener installListener = new a_2();
    OnUpdateFailureListener failureListener;
    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);
    private boolean followingPages;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    /** Debug logging: accepted; this stand-in logs nothing of its own. */
    public XUpdate a(boolean debug) {
        return this;
    }

    /** Wi-Fi only: kept as the default of each check; this stand-in checks on any network. */
    public XUpdate g(boolean isWifiOnly) {
        this.isWifiOnly = isWifiOnly;
        return this;
    }

    /** Whether the check asks the http service with GET (its a()) or POST (its b()). */
    public XUpdate f(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    /** Auto mode: a found version is downloaded and installed without a prompt. */
    public XUpdate e(boolean isAutoMode) {
        this.isAutoMode = isAutoMode;
        return this;
    }

    public XUpdate v(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate u(OnInstallListener listener) {
        this.installListener = listener;
        return this;
    }

    /** Silent install: accepted; an app without system rights always installs through the system installer. */
    public XUpdate w(boolean supportSilentInstall) {
        return this;
    }

    public XUpdate r(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public XUpdate t(IUpdatePrompter prompter) {
        this.prompter = prompter;
        return this;
    }

    /** Init: keeps the application context for installing and toasts, and follows the page in front. */
    public void d(Application application) {
        this.context = application.getApplicationContext();
        if (followingPages) {
            return;
        }
        followingPages = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity.get() == activity) {
                    resumedActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The page in front, or null when none is. */
    public Activity getResumedActivity() {
        return resumedActivity.get();
    }

    public Context getContext() {
        return context;
    }

    /** Hands a failure of a check, prompt, download or install to the app's failure listener. */
    public void onUpdateError(UpdateError error) {
        if (failureListener != null) {
            failureListener.onFailure(error);
        }
    }
}
