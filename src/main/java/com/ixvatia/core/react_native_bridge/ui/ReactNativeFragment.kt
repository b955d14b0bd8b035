/*
 * Hosts a React Native component inside a fragment, mirroring the activity host. The component
 * name travels in the arguments built by createArguments or newInstance. initView reads that name,
 * creates a ReactNativeDelegate with this fragment as host and inserts its root view into the
 * binding's container. Back presses are intercepted and passed to the delegate's closePage. Show
 * and hide changes while resumed become onPageVisible and onPageHidden calls, and release removes
 * the fragment through finishCurrentFragment.
 */
package com.ixvatia.core.react_native_bridge.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.core.react_native_bridge.delegate.ReactNativeDelegate
import com.ixvatia.core.react_native_bridge.delegate.ReactNativePageHost
import com.ixvatia.core_third.ys_rn_bridge.databinding.ActivityReactNativeBinding
import timber.log.Timber

/**
 * 容纳 React Native 内容的通用Fragment。
 */
open class ReactNativeFragment : CommBindFragment<ActivityReactNativeBinding>(), ReactNativePageHost {

    private var delegate: ReactNativeDelegate? = null

    fun notifyPageDidBecomeActive() {
        // 通知 RN pageDidBecomeActive 事件
        emitEvent("pageDidBecomeActive", emptyMap())
    }

    companion object {
        const val ARG_COMPONENT_NAME = "component_name"
        fun createArguments(componentName: String, extraBundle: Bundle? = null): Bundle {
            // When the caller passes a bundle, it is reused and gets the name written into it,
            // replacing any earlier value under that key.
            return (extraBundle ?: Bundle()).apply {
                putString(ARG_COMPONENT_NAME, componentName)
            }
        }

        fun newInstance(componentName: String, extraBundle: Bundle? = null): ReactNativeFragment {
            val fragment = ReactNativeFragment()
            fragment.arguments = createArguments(componentName, extraBundle)
            return fragment
        }
    }

    fun emitEvent(method: String, params: Map<String, Any>) {
        delegate?.sendPush(method, params)
    }

    override fun release() {
        finishCurrentFragment()
    }

    override fun handleBackPressed() {
        // Pops the parent manager's stack when it has entries; otherwise back handling moves to
        // the host activity's dispatcher.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            hostActivity.onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun initView() {
        // Without a name no delegate is made, so emitEvent and closePage do nothing while
        // onBackPressed2 still consumes back presses.
        val componentName = arguments?.getString(ARG_COMPONENT_NAME) ?: return
        delegate = ReactNativeDelegate(this, componentName)
        delegate?.rootView?.let {
            binding.container.addView(it, 0)
        }
    }

    override fun isBackInterceptable() = true

    override fun onBackPressed2(): Boolean {
        delegate?.closePage()
        // Always reports the press as consumed, whether or not a delegate exists.
        return true
    }

    override fun getExtrasBundle(): Bundle? = arguments
    override fun getPageActivity(): Activity = hostActivity
    override fun getPageContext(): Context = hostContext
    override fun getLifecycleOwner(): LifecycleOwner = this

    /**
     * Fragment 隐藏状态变化
     * @param hidden true 表示隐藏，false 表示显示
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // 调用 Fragment 生命周期相关方法
        if (this.isResumed()) { // 避免非活跃状态的调用
            if (!hidden) {
                // 显示后的逻辑
                delegate?.onPageVisible()
            } else {
                // 隐藏后的逻辑
                delegate?.onPageHidden()
            }
        }
    }

    /**
     * 结束当前Fragment页面的正确方法
     */
    fun finishCurrentFragment() {
        try {
            // 方法1: 如果Fragment有tag，使用tag精确移除
            if (!tag.isNullOrEmpty()) {
                // Pops every entry above and including the back-stack entry named like this
                // fragment's tag. The method returns after this whether or not such an entry
                // exists.
                parentFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                val message = "方法1: 如果Fragment有tag，使用tag精确移除"
                if (message.isNotBlank()) Timber.d(message)
                return
            }

            // 方法2: 如果当前Fragment在栈顶，使用普通的popBackStack
            val fragments = parentFragmentManager.getFragments()
            // Treats the last fragment in the manager's list as the top one, and pops only when
            // the back stack is non-empty.
            if (fragments.lastOrNull() == this && parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
                val message = "方法2: 如果当前Fragment在栈顶，使用普通的popBackStack"
                if (message.isNotBlank()) Timber.d(message)
                return
            }

            // 方法3: 手动移除Fragment
            val message = "方法3: 手动移除当前Fragment"
            if (message.isNotBlank()) Timber.d(message)
            // commitAllowingStateLoss avoids an exception if state is already saved, but the
            // removal may then be lost on restore.
            parentFragmentManager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()

        } catch (e: Exception) {

            val message = "finishCurrentFragment error: ${e.message}"
            if (message.isNotBlank()) Timber.d(message)
            // A fragment that is no longer added has no parent manager to use, so the fallback
            // stops here.
            if (!isAdded) return

            // 兜底方案：使用最基本的popBackStack
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            } else {
                // With nothing to pop, the whole host activity is finished.
                hostActivity.finish()
            }
        }
    }

}
