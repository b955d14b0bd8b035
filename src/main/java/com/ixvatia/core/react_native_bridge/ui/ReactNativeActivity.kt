/*
 * Shows a React Native module in a full-screen, transparent activity. onCreate reads the module
 * name from the intent and creates a ReactNativeDelegate with this activity as its
 * ReactNativePageHost. It then configures the window, inflates the layout and inserts the
 * delegate's root view. Back presses go to the delegate's closePage instead of the default
 * handling. The host callbacks release, handleBackPressed and C either finish the activity or run
 * the default back behavior.
 */
package com.ixvatia.core.react_native_bridge.ui

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.LifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.ixvatia.core.react_native_bridge.delegate.ReactNativeDelegate
import com.ixvatia.core.react_native_bridge.delegate.ReactNativePageHost
import com.ixvatia.core_third.ys_rn_bridge.databinding.ActivityReactNativeBinding
import xg.b_2

/**
 * 容纳 React Native 内容的通用活动。
 */
open class ReactNativeActivity : AppCompatActivity(), ReactNativePageHost, b_2 {

    /**
     * Stays null when the intent has no module name, which turns back presses and emitEvent into
     * no-ops.
     */
    private var delegate: ReactNativeDelegate? = null
    private var binding: ActivityReactNativeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null rather than savedInstanceState means the framework restores no saved
        // fragment or view state after recreation.
        super.onCreate(null)
        val moduleName = intent.getStringExtra(MODULE_NAME_KEY) ?: run {
            finish()
            return
        }
        delegate = ReactNativeDelegate(this, moduleName)
        configureWindow(this)
        setupReactView()
    }

    private fun setupReactView() {
        binding = ActivityReactNativeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        delegate?.rootView?.let {
            // Index 0 places the React view behind any other children already declared in the
            // container layout.
            binding?.container?.addView(it, 0)
        }
    }

    /**
     * Does not call super, so the default back behavior runs only when handleBackPressed or C is
     * invoked.
     */
    override fun onBackPressed() {
        delegate?.closePage()
    }

    override fun release() {
        finish()
    }

    override fun C() {
        super.onBackPressed() // 直接调用父类的 onBackPressed
    }

    override fun handleBackPressed() {
        super.onBackPressed()
    }

    fun configureWindow(activity: AppCompatActivity) {
        // 设置 softInputMode
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, // 保持布局在屏幕内
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        // Lets touches outside this window's bounds pass through to windows behind it.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        val immer: ImmersionBar = ImmersionBar.with(activity, false)
        // 按当前是否为夜间模式设置
        if (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            immer.statusBarDarkFont(true)
        } else {
            immer.statusBarDarkFont(false)
        }
        immer.statusBarColor(com.ixvatia.core_third.ys_rn_bridge.R.color.transparent)
        // ImmersionBar applies the settings above only when init is called, so it must come after
        // them.
        immer.init()
    }

    fun emitEvent(method: String, params: Map<String, Any>) {
        delegate?.sendPush(method, params)
    }

    override fun getLifecycleOwner(): LifecycleOwner = this
    override fun getExtrasBundle(): Bundle? = intent.extras
    override fun getPageActivity(): Activity = this
    override fun getPageContext(): Context = this

    companion object {
        const val MODULE_NAME_KEY = "moduleName"
    }
}
