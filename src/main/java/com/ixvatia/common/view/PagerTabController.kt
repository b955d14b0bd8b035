/*
 * Links a TabLayout to a ViewPager2 with a TabLayoutMediator and gives the tabs custom rounded
 * text views colored by selection state. The mediator is built lazily on first use by attach2 or
 * detach2. Each time it configures a tab, bindTabText asks tabName for the label and buildTabView
 * inflates the view. A selection listener registered in the constructor recolors tab text, while
 * each tab view debounces clicks and shrinks while pressed. Call attach2 once the pager has its
 * adapter, and detach2 to unlink.
 */
package com.ixvatia.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayoutMediator as SmoothScrollTabLayoutMediator
import com.google.android.material.tabs.TabLayout
import com.ruffian.library.widget.RTextView
import com.ixvatia.common.R
import com.ixvatia.common.databinding.TabItemCommonRoundBinding
import com.ixvatia.common.utils.vibrateIfEnabled

@Suppress("unused")
class PagerTabController(
    private val tabLayout: TabLayout,
    private val viewPager2: ViewPager2,
    private val darkMode: Boolean?,
    private val tabName:(Int)->String
) {

    var animator: ValueAnimator? = null
    /**
     * Both colors are computed once at construction from darkMode, so they don't follow later
     * theme changes.
     */
    private val selectedColor = y_2.b(R.color.color_black_normal, darkMode)
    private val unselectedColor = y_2.b(R.color.color_black_60, darkMode)

    /**
     * After viewPager2 come autoRefresh = true, so tabs are rebuilt and rebound when the adapter's
     * data changes, and smoothScroll = false, so selecting a tab jumps to its page without
     * animation.
     */
    private val mediatorLazy = lazy {
        SmoothScrollTabLayoutMediator(
            tabLayout,
            viewPager2,
            true,
            false
        ) { tab, pos ->
            bindTabText(tab, pos)
        }
    }

    init {
        // Registered before any tab exists; the null-safe chain skips tabs with no custom view or
        // no tvTab.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val selectedTv = tab?.customView?.findViewById<RTextView>(R.id.tvTab)
                selectedTv?.setTextColor(selectedColor)
            }

            // Reselecting the current tab changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val selectedTv = tab?.customView?.findViewById<RTextView>(R.id.tvTab)
                selectedTv?.let { it.helper.S2(unselectedColor) }
            }
        })
    }

    private val mediator: SmoothScrollTabLayoutMediator
        get() = mediatorLazy.value

    fun attach2() {
        mediator.attach()
    }

    /**
     * Assigns a new custom view each time the mediator configures the tab, so a rebuilt tab gets a
     * freshly inflated view with its own listeners.
     */
    private fun bindTabText(tab: TabLayout.Tab, pos: Int) {
        val text = tabName(pos)
        val context = tabLayout.context
        tab.customView = buildTabView(text, tab, context)
    }

    private fun buildTabView(text: String, tab:TabLayout.Tab, context: Context):FrameLayout{
        val itemBinding = TabItemCommonRoundBinding.inflate(
            LayoutInflater.from(context)
        )
        itemBinding.tvTab.apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setPadding(0, 0, 0, 0)
            setTypeface(null, Typeface.BOLD)
            minHeight = 0
            helper?.apply {
                M0(0)
                S0(0f)
            }
            // Every new view starts in the unselected color; onTabSelected then switches the
            // current tab's text to selectedColor.
            setTextColor(unselectedColor)
        }
        itemBinding.root.setOnClickListener(DebounceTabClickListener(itemBinding.root,tab))
        itemBinding.root.setOnTouchListener(ScaleTouchListener(itemBinding.root))
        return itemBinding.root
    }
    /**
     * Stores the time of the last accepted click in the root's id_tag_click tag. The first click
     * is always accepted, later ones only when more than 600 ms have passed. E.g. after a click
     * accepted at 1000 ms, a tap at 1500 ms is dropped (500 ≤ 600) and leaves the stamp as it is,
     * and a tap at 1700 ms is accepted. Accepted clicks call vibrateIfEnabled(50L) and select the
     * tab.
     */
    class DebounceTabClickListener(private val root:View,private val tab:TabLayout.Tab) : View.OnClickListener {
        override fun onClick(v: View?) {
            val tag = root.getTag(com.ixvatia.base.R.id.id_tag_click)
            if (tag == null) {
                root.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                vibrateIfEnabled(50L)
                tab.select()
            } else {
                // The tag is read back through toString().toLong(), so it must only ever hold the
                // Long written here.
                if (SystemClock.elapsedRealtime() - (tag.toString().toLong()) > 600) {
                    root.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                    vibrateIfEnabled(50L)
                    tab.select()
                }
            }
        }
    }

    /**
     * ACTION_DOWN scales animatedView to pressedScale (0.9 by default) over duration ms. ACTION_UP
     * and ACTION_CANCEL restore scale 1 when restoreOnRelease is set, and other actions such as
     * ACTION_MOVE start no animation.
     */
    private class ScaleTouchListener(
        private val animatedView: View,   // 动画作用对象（可传父容器）没有就是自己
        private val pressedScale: Float = 0.9f,
        private val duration: Long = 100,
        private val restoreOnRelease: Boolean = true,
        // 真正接收触摸的 view（通常等于 animatedView）
        private val touchView: View = animatedView
    ) : View.OnTouchListener {

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    animatedView.animate()
                        .scaleX(pressedScale)
                        .scaleY(pressedScale)
                        .setDuration(duration)
                        .start()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (restoreOnRelease) {
                        animatedView.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(duration)
                            .start()
                    }
                }
            }
            // Passing the event on to touchView.onTouchEvent keeps the view's normal press and
            // click handling, which fires DebounceTabClickListener on release; without it, taps
            // would animate but never select the tab.
            return touchView.onTouchEvent(event)
        }
    }

    /**
     * Reading mediator here creates it if attach2 was never called; the isAttached guard makes
     * repeated or early calls do nothing more.
     */
    fun detach2(){
        if (mediator.isAttached) {
            mediator.detach()
        }
    }
}
