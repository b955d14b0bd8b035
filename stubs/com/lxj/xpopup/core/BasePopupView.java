// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), written from the app's callers.
// A popup is a full-window FrameLayout (the shadow) holding a content frame into which the popup's
// getImplLayoutId() is inflated. It is shown in a Dialog, or, in view mode, added to the activity's
// decor view. The app uses real and shortened member names side by side; the shortened ones are:
// E() = onCreate, L() = show, o() = dismiss, C() = isShow, q(Runnable) = dismissWith, i() = the per-show
// window set-up, K() = destroy, n = the Dialog, a_5 = the PopupInfo.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

import no.j_2;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    /** The settings the builder gathered for this popup. */
    public PopupInfo a_5;
    /** The Dialog that hosts the popup (null in view mode or before the first show). */
    public Dialog n;

    protected final FrameLayout contentFrame;
    private View implView;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private PopupAnimator popupAnimator;
    private boolean created;
    private boolean showing;
    private boolean dismissing;
    private boolean destroyed;
    private Runnable dismissWithRunnable;
    private OnBackPressedCallback backCallback;
    private DefaultLifecycleObserver hostObserver;

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentFrame = new ContentFrame(context);
        addView(contentFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    // ---- what subclasses supply ----

    /** The layout inflated into the popup; 0 lets {@link #onCreateImplView()} build the content. */
    public int getImplLayoutId() {
        return 0;
    }

    /** Builds the content in code when {@link #getImplLayoutId()} is 0. */
    public View onCreateImplView() {
        return null;
    }

    public int getPopupWidth() {
        return a_5 != null ? a_5.popupWidth : 0;
    }

    public int getPopupHeight() {
        return a_5 != null ? a_5.popupHeight : 0;
    }

    public int getMaxWidth() {
        return a_5 != null ? a_5.maxWidth : 0;
    }

    public int getMaxHeight() {
        return a_5 != null ? a_5.maxHeight : 0;
    }

    /** The animator of the content; null shows and hides it at once. */
    public PopupAnimator getPopupAnimator() {
        if (a_5 == null || a_5.popupAnimation == null) {
            return null;
        }
        // NoAnimation, RealNoAnimation and TranslateFromBottom make this stub show and hide the
        // content at once, and every other type gets a scale-and-fade. XPopup instead slides
        // TranslateFromBottom content in from the bottom and gives its translate and scroll types
        // their own animators.
        switch (a_5.popupAnimation) {
            case NoAnimation:
            case RealNoAnimation:
            case TranslateFromBottom:
                return null;
            default:
                return new ScaleAlphaAnimator(contentFrame, getAnimationDuration(), a_5.popupAnimation);
        }
    }

    /** Where the content frame sits in the window; subclasses place it. */
    protected void positionContent() {
        LayoutParams params = (LayoutParams) contentFrame.getLayoutParams();
        params.gravity = Gravity.CENTER;
        contentFrame.setLayoutParams(params);
    }

    // ---- lifecycle hooks (overridden by the app's popups) ----

    /** onCreate, shortened: runs once, after the content is inflated. */
    public void E() {
        onCreate();
    }

    public void onCreate() {
    }

    /** Runs on every show, once the window exists. */
    public void i() {
        applyWindowSettings();
    }

    public void onShow() {
    }

    public void beforeDismiss() {
    }

    public void onDismiss() {
    }

    public void onDestroy() {
    }

    /** Back press while showing; true consumes it. */
    public boolean onBackPressed() {
        return false;
    }

    // ---- show / dismiss ----

    public BasePopupView show() {
        return L();
    }

    /** show, shortened. */
    public BasePopupView L() {
        if (showing || destroyed) {
            return this;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (a_5 == null) {
            a_5 = new PopupInfo();
        }
        if (!created) {
            View impl = getImplLayoutId() != 0
                    ? LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentFrame, false)
                    : onCreateImplView();
            if (impl != null) {
                implView = impl;
                contentFrame.addView(impl);
            }
            created = true;
            E();
            j_2 callback = a_5.q;
            if (callback != null) {
                callback.f(this);
            }
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            watchHost(activity);
        }
        positionContent();
        if (a_5.q != null) {
            a_5.q.b(this);
        }
        showing = true;
        dismissing = false;
        attachToWindow(activity);
        i();
        popupAnimator = a_5.customAnimator != null ? a_5.customAnimator : getPopupAnimator();
        if (popupAnimator != null) {
            popupAnimator.initAnimator();
            popupAnimator.animateShow();
        }
        if (a_5.hasShadowBg) {
            // The shadow colour appears at once and stays until the popup is detached. XPopup
            // fades the shadow in and out along with the content.
            setBackgroundColor(a_5.shadowBgColor != 0 ? a_5.shadowBgColor : Color.parseColor("#7F000000"));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        // The stub runs onShow and the callback's d() on the next message after show, before the
        // show animation has ended. XPopup waits for the animation duration before it runs them.
        post(() -> {
            if (!showing) {
                return;
            }
            onShow();
            if (a_5.q != null) {
                a_5.q.d(this);
            }
        });
        return this;
    }

    public void dismiss() {
        o();
    }

    /** dismiss, shortened. */
    public void o() {
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        if (a_5.q != null) {
            a_5.q.a(this);
        }
        beforeDismiss();
        if (popupAnimator != null) {
            popupAnimator.animateDismiss();
            postDelayed(this::doAfterDismiss, getAnimationDuration());
        } else {
            doAfterDismiss();
        }
    }

    public void dismissWith(Runnable runnable) {
        dismissWithRunnable = runnable;
        o();
    }

    /** dismissWith, shortened. */
    public void q(Runnable runnable) {
        dismissWith(runnable);
    }

    private void doAfterDismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        dismissing = false;
        detachFromWindow();
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        onDismiss();
        if (a_5.q != null) {
            a_5.q.c(this);
        }
        Runnable runnable = dismissWithRunnable;
        dismissWithRunnable = null;
        if (runnable != null) {
            runnable.run();
        }
        if (a_5.isDestroyOnDismiss) {
            K();
        }
    }

    /** destroy, shortened: leaves the popup unusable and ends its lifecycle. */
    public void K() {
        if (destroyed) {
            return;
        }
        if (showing) {
            showing = false;
            detachFromWindow();
        }
        destroyed = true;
        Activity activity = getActivity();
        if (hostObserver != null && activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(hostObserver);
        }
        if (created) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }
        onDestroy();
    }

    public void destroy() {
        K();
    }

    /**
     * This stub's isShow turns false as soon as a dismiss starts. XPopup's isShow stays true until
     * the popup is fully dismissed.
     */
    public boolean isShow() {
        return showing && !dismissing;
    }

    /** isShow, shortened. */
    public boolean C() {
        return isShow();
    }

    public boolean isDismiss() {
        return !showing;
    }

    // ---- window ----

    private void attachToWindow(Activity activity) {
        if (a_5.isViewMode) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setFocusableInTouchMode(true);
            requestFocus();
            // the back key comes to the focused popup before the activity
            setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBack();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
            if (activity instanceof ComponentActivity) {
                backCallback = new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        handleBack();
                    }
                };
                ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
            }
        } else {
            if (n == null) {
                n = new Dialog(activity);
                n.requestWindowFeature(Window.FEATURE_NO_TITLE);
                n.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        handleBack();
                        return true;
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                });
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            n.setContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Window window = n.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (!a_5.isRequestFocus) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
            n.show();
        }
    }

    private void detachFromWindow() {
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (n != null && n.isShowing()) {
            n.dismiss();
        }
        if (a_5 != null && a_5.isViewMode && getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void applyWindowSettings() {
        if (a_5.navigationBarColor != 0) {
            setNavigationBarColor(a_5.navigationBarColor);
        }
    }

    public void setNavigationBarColor(int color) {
        Window window = getHostWindow();
        if (window != null) {
            window.setNavigationBarColor(color);
        }
    }

    private void handleBack() {
        if (!isShow()) {
            return;
        }
        if (a_5.q != null && a_5.q.h(this)) {
            return;
        }
        if (onBackPressed()) {
            return;
        }
        if (a_5.c) {
            o();
        }
    }

    private void watchHost(Activity activity) {
        if (!(activity instanceof LifecycleOwner)) {
            return;
        }
        hostObserver = new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                K();
            }
        };
        ((LifecycleOwner) activity).getLifecycle().addObserver(hostObserver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP outside the content counts as an outside touch here, even the end of a
        // drag. XPopup treats only a short tap outside the content as a click.
        if (event.getAction() == MotionEvent.ACTION_UP && isShow()) {
            Rect rect = new Rect();
            contentFrame.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (a_5.q != null) {
                    a_5.q.e(this);
                }
                if (a_5.r) {
                    o();
                }
            }
        }
        // Returning false lets the touch reach the views under the popup only in view mode, where
        // the popup sits in the activity's decor view. In the full-screen Dialog window the event
        // stops here. XPopup forwards such touches to the activity itself.
        if (a_5 != null && a_5.isTouchThrough) {
            return false;
        }
        return true;
    }

    // ---- accessors the app reads ----

    public Window getHostWindow() {
        if (a_5 != null && a_5.isViewMode) {
            Activity activity = getActivity();
            return activity != null ? activity.getWindow() : null;
        }
        return n != null ? n.getWindow() : null;
    }

    public View getWindowDecorView() {
        Window window = getHostWindow();
        return window != null ? window.getDecorView() : this;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The frame that holds the inflated content. */
    public View getPopupContentView() {
        return contentFrame;
    }

    /** The view inflated from getImplLayoutId(). */
    public View getPopupImplView() {
        return implView;
    }

    public View getContentView() {
        return implView;
    }

    public int getAnimationDuration() {
        return a_5 != null ? a_5.animationDuration : 300;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    protected int screenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int screenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** Holds the content and applies the popup's width and height limits to it. */
    private class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getPopupWidth();
            int maxWidth = getMaxWidth();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else if (maxWidth > 0) {
                int available = MeasureSpec.getSize(widthMeasureSpec);
                int mode = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        mode == MeasureSpec.UNSPECIFIED ? maxWidth : Math.min(available, maxWidth),
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            int height = getPopupHeight();
            int maxHeight = getMaxHeight();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        maxHeight > 0 ? Math.min(height, maxHeight) : height, MeasureSpec.EXACTLY);
            } else if (maxHeight > 0) {
                int available = MeasureSpec.getSize(heightMeasureSpec);
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(available, maxHeight),
                        MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
