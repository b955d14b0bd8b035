/*
 * Kotlin view helpers exposed to Java as ViewExtensions: press feedback through alpha, scale, tint
 * or a pressed-state background; 600 ms debouncing of clicks and checked changes; rounded-outline
 * clipping; visibility shortcuts; enlarged touch areas through a parent TouchDelegate; and lookup
 * of the enclosing Fragment or LifecycleOwner. The debounce helpers store the last accepted time
 * as a view tag.
 */
@file:JvmName("ViewExtensions")

package app.util2

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewOutlineProvider
import android.widget.CompoundButton
import android.widget.ImageView

import androidx.coordinatorlayout.widget.ViewGroupUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ColorUtils
import app.ui.resources.DimenUtils
import com.ixvatia.base.R

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

// View
@SuppressLint("ClickableViewAccessibility")
fun View.pressAlphaTouch(alpha: Float = 0.5f) {
    // This replaces any earlier touch listener and sets alpha instantly. Returning false lets the
    // view's normal click handling still run.
    setOnTouchListener { _, event ->
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> this.alpha = alpha
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> this.alpha = 1.0f
        }
        false
    }
}

fun View.removeFromParent() {
    (parent as? ViewManager)?.removeView(this)
}

/**
 * This is the same tag id that setDebouncedClickListener uses, so on one view both helpers read
 * and write a single timestamp.
 */
private val COMPOUND_BUTTON_DEBOUNCE_TAG = R.id.id_tag_click

fun CompoundButton.setDebouncedCheckedChangeListener(function: (CompoundButton, Boolean) -> Unit) {
    setOnCheckedChangeListener { buttonView, isChecked ->
        val currentTime = SystemClock.elapsedRealtime()
        val lastClickTag = getTag(COMPOUND_BUTTON_DEBOUNCE_TAG)

        // Within 600 ms of the last accepted change, the toggle is reverted and the callback is
        // skipped. The timestamp is not refreshed here, so the window counts from the last
        // accepted change.
        if (lastClickTag != null && currentTime - lastClickTag.toString().toLong() <= 600L){
            buttonView.isChecked = !isChecked
            return@setOnCheckedChangeListener
        }

        setTag(COMPOUND_BUTTON_DEBOUNCE_TAG, SystemClock.elapsedRealtime())
        function(buttonView, isChecked)
    }
}


/**
 * Here r is in dp and is converted with DimenUtils.dpToPx, whereas clipToRoundRect passes r as
 * pixels. In both, the outline is rebuilt from the view's current width and height.
 */
fun View.clipToRoundRectProvider(r: Float){
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider(){
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, DimenUtils.dpToPx(r))
        }
    }
}

fun View.clipToRoundRect(r: Float){
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider(){
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, r)
        }
    }
}



fun View.show(){
    visibility = View.VISIBLE
}


fun View.setGone(){
    visibility = View.GONE
}

fun View.setInvisible(){
    visibility = View.INVISIBLE
}


fun View.setVisibleOrGone(isVisible: Boolean){
    if (isVisible) show()
    else setGone()
}


fun View.setVisibleOrInvisible(isVisible: Boolean){
    if (isVisible) show()
    else setInvisible()
}


fun View.isGone(): Boolean{
    return visibility == View.GONE
}

fun View.isInvisible(): Boolean{
    return visibility == View.INVISIBLE
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}


@SuppressLint("ClickableViewAccessibility")
fun View.setPressScaleTouch(
    scale: Float = 0.8f,
    duration: Long = 100,
    view: View = this,  // 需要动画的目标视图
    restoreOnRelease: Boolean = false  // 是否在 ACTION_UP/ACTION_CANCEL 时恢复原尺寸
) {
    // The receiver keeps getting touches, while `view` is the one that scales. With the default
    // restoreOnRelease of false, it stays at 0.8 after release.
    setOnTouchListener(PressScaleTouchListener(view, scale, duration, restoreOnRelease, this))
}




/**
 * 防止双击
 */
@SuppressLint("CheckResult")
fun View.setDebouncedClickListener(function: (View) -> Unit) {
    setOnClickListener { view ->
        val currentTime = SystemClock.elapsedRealtime()
        val lastClickTag = getTag(R.id.id_tag_click)
        // Example: the first click has no tag and runs. A click 500 ms later is dropped (500 ≤
        // 600). One at 700 ms runs and restarts the window.
        if (lastClickTag == null || currentTime - lastClickTag.toString().toLong() > 600) {
            setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            function(view)
        }
    }
}

/**
 * 为图片 设置活动颜色
 */
fun ImageView.setImageTint(color: Int = Color.BLACK, alpha:Int = 0x1E){
    try {
        // The pressed state gets the color with its alpha replaced by 0x1E (30 of 255), drawn
        // SRC_ATOP over the image. The empty state set matches every other state and tints with
        // transparent. Pressed must come first, because ColorStateList uses the first matching
        // set.
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(color, alpha),
            Color.TRANSPARENT,
        )

        val s = arrayOf<IntArray>(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(),
        )

        imageTintList = ColorStateList(s, colors)
        imageTintMode = PorterDuff.Mode.SRC_ATOP
    } catch (e:Throwable) {
        e.printStackTrace()
    }

}


/**
 * 这个方法的作用是：通过扩展父视图的触摸事件传递范围，让子视图更容易被点击到，而不需要改变子视图本身的大小或布局。
 * 设置子view的获取事件的Rect范围
 * 这里需要在layout渲染完成后执行
 * @param view
 * 需要扩大点击区域的 View
 * @param whitespace
 * 宽度向外的多余空间
 * @param heightspace
 * 高度向外多余空间
 */

@SuppressLint("RestrictedApi")
fun expandTouchArea(view: View?, whitespace: Int, heightspace: Int) {
    if (view == null) return
    //开始获取父View
    val mParent = view.parent as? ViewGroup ?: return
    // 限制父view的设置，只需要设置一次
    if (null == mParent.touchDelegate) {
        // An existing delegate is kept as is. If it is not an ExpandedTouchDelegate,
        // applyTouchDelegateRect records nothing for this view.
        mParent.touchDelegate = ExpandedTouchDelegate(view = view)
    }

    // This is posted so it runs after layout, when the view's bounds within the parent are known.
    view.post {
        applyTouchDelegateRect(mParent,view,whitespace, heightspace)

    }
}

fun applyTouchDelegateRect(mParent: ViewGroup, view: View, whitespace: Int, heightspace: Int){
    val rect = Rect()
    //顺着View的父级获取他的大小和整个rect然后向外扩展一下，这个rect可能比View大或几乎相同
    ViewGroupUtils.getDescendantRect(mParent, view, rect)
    // A negative inset grows the rect. For example, bounds (10,10,50,50) with whitespace 20 and
    // heightspace 10 become (-10,0,70,60).
    rect.inset(-whitespace, -heightspace)
    //父view的TouchDelegate是ExpandedTouchDelegate时记录扩展后的区域
    if (mParent.touchDelegate is ExpandedTouchDelegate) {
        (mParent.touchDelegate as? ExpandedTouchDelegate)?.viewRects()?.put(view, rect)
    }
}

// 废弃的
@Deprecated("废弃方法", ReplaceWith("expand"), DeprecationLevel.WARNING)
fun View.expansionCheckBoxTouchRect(expansion:Int = 50){
    post {
        applyExpansionTouchRect(this,expansion)
    }
}

fun applyExpansionTouchRect(view: View,expansion:Int){
    val parentView = view.parent as? View ?: return
    // 用来获取view的位置
    val rect = Rect()
    // 获取子控件在父控件坐标系中的位置。
    view.getHitRect(rect)
    rect.top -= expansion
    rect.bottom += expansion
    rect.left -= expansion
    rect.right += expansion
    // A plain TouchDelegate replaces any delegate the parent already had, so only one child per
    // parent stays enlarged this way.
    val touchDelegate = TouchDelegate(
        rect,
        view,
    )

    if (View::class.java.isInstance(parentView)){
        parentView.touchDelegate = touchDelegate
    }
}

inline fun <reified T> View.getParentAs(): T? {
    val parentView = parent as? View ?: return null
    // Reified T allows the runtime type check; a parent of another type gives null.
    return if (parentView is T) parentView else null
}


// 获取指定 View 所在的 Fragment
fun View?.findFragment(): Fragment? {
    val context = this?.context ?: return null
    val activity = context as? FragmentActivity ?: return null

    // 获取所有父级 View
    val listViewParent = getAncestorViews()

    // 获取当前 Fragment 及子 Fragment
    val parentFragment: List<Fragment> = activity.supportFragmentManager.fragments
    val listParentFragment: MutableList<Fragment> = ArrayList(parentFragment)
    // The list holds top-level fragments followed by what getAllChildFragments returns for each,
    // so nested fragments sit after their parents.
    parentFragment.forEach { targetFragment->
        listParentFragment.addAll(targetFragment.getAllChildFragments())
    }
    // 查找 View 父级对应的 Fragment
    // 如果 Fragment 视图包含当前 View , 那么代表存在显示层级关系
    var lastIndex = listParentFragment.size - 1
    var preTargetFragment: Fragment? = null
    // Scanning from the end checks the later-listed nested fragments before top-level ones. The
    // method returns the first fragment whose root view is among this view's ancestors. The view
    // itself is not in that list.
    while (lastIndex in listParentFragment.indices) {
        listParentFragment[lastIndex].view?.let{ fragmentView->
            if (listViewParent.contains(fragmentView)) {
                preTargetFragment = listParentFragment[lastIndex]
                return preTargetFragment
            }
        }
        lastIndex--
    }

    // This is reached only when no fragment matched, so it returns null.
    return preTargetFragment
}

/**
 * 查找 View 所在的 LifecycleOwner：先找 Fragment，再找 View 或父 View 的 Context
 *
 * @return LifecycleOwner 对象
 */
fun View?.findLifecycleOwner(): LifecycleOwner? {
    // Lookup order is fragment first, then this view's context, then the parent view's context.
    if (this != null) {
        this.findFragment()?.let {
            return it
        }
    }
    (this?.context as? LifecycleOwner)?.let {
        return it
    }
    ((this?.parent as? View)?.context as? LifecycleOwner)?.let {
        return it
    }
    return null
}

/**
 * 获取所有的父类 view
 *
 * @return 返回父类 view , 或者 emptyList
 */
fun View?.getAncestorViews(): List<View>{
    val list = mutableListOf<View>()
    var parent = this?.parent as? View
    while (parent != null) {
        list.add(parent)
        parent = parent.parent as? View
    }
    return list
}

const val NO_GETTER_MESSAGE = "Property does not have a getter"

/**
 * ERROR level turns any Kotlin read into a compile error. If the getter is reached anyway, it
 * throws NotImplementedError.
 */
@Deprecated(message = NO_GETTER_MESSAGE, level = DeprecationLevel.ERROR)
val View.legacyFloatA: Float
    get() = throwNoGetter()


@Deprecated(message = NO_GETTER_MESSAGE, level = DeprecationLevel.ERROR)
val View.legacyFloatB: Float
    get() = throwNoGetter()

fun throwNoGetter(): Nothing {
    throw NotImplementedError(NO_GETTER_MESSAGE)

}

/**
 * 按压透明效果（仅背景是BitmapDrawable时生效）
 */
fun android.view.View.applyPressedAlpha( alpha: Float = 0.6f) {
    val original = background as? BitmapDrawable ?: return
    // Alpha is clamped to 0..1 and scaled to 0..255, so 0.6 gives 153.
    val safeAlpha = (alpha.coerceIn(0f, 1f) * 255).toInt()

    // A mutable copy keeps the pressed drawable's alpha off the original. A null config falls back
    // to ARGB_8888.
    val bitmapCopy = original.bitmap.copy(original.bitmap.config ?: Bitmap.Config.ARGB_8888, true)

    val pressed = BitmapDrawable(resources, bitmapCopy).apply {
        this.alpha = safeAlpha
    }

    // Pressed is added before the empty catch-all set because StateListDrawable picks the first
    // match. A second call does nothing, since the background is no longer a BitmapDrawable.
    background = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), pressed)
        addState(intArrayOf(), original)
    }
}
