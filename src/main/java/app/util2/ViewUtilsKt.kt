/*
 * Extensions for views, RecyclerViews, fragments and coroutines. Touch events are either forwarded
 * to another view or fed to a GestureDetector that fires on single taps. Launched coroutines carry
 * an ExceptionHandlerElement, whose default handler logs non-blank messages through Timber. The
 * rest are standalone helpers for fragment trees, random colors and stopping scrolls.
 */
package app.util2

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 禁用RecyclerView item变化动画
 */
fun RecyclerView.disableChangeAnimations() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

@SuppressLint("ClickableViewAccessibility")
fun View.forwardTouchEvents(target: View? = null) {
    // Without a target the parent is used; a parent that is not a View means no listener is set.
    val forwardTo = target ?: (parent as? View)
    forwardTo?.let { setOnTouchListener(ParentTouchListener(it)) }
}

/**
 * 获取Fragment的所有子Fragment（递归查找）
 * @return 子Fragment列表，若Fragment未添加则返回空列表
 */
fun Fragment.getAllChildFragments(): List<Fragment> {
    val fragments = mutableListOf<Fragment>()
    // Returns early for fragments that are not added, before childFragmentManager is touched.
    if (!isAdded) return fragments

    this.childFragmentManager.fragments.takeIf { it.isNotEmpty() }?.let { childFragments ->
        fragments.addAll(childFragments)

        // Direct children come first, then each child's descendants: A with children B, C, where B
        // has D, yields [B, C, D].
        childFragments.forEach { childFragment ->
            fragments.addAll(childFragment.getAllChildFragments())
        }
    }

    return fragments
}

/**
 * 获取壁钟时间相对开机时间的偏移值（毫秒）
 *
 * @param time 未使用
 * @return System.currentTimeMillis()与SystemClock.elapsedRealtime()之差（毫秒）
 */
fun getWallClockOffset(time: Long): Long =
    System.currentTimeMillis() - SystemClock.elapsedRealtime()

/**
 * 启动协程
 * @param context 协程上下文
 * @param handler 预置异常处理器（打印日志）
 * @param start 协程启动模式
 * @param block 协程块
 */
fun launchWithErrorHandler(
    context: CoroutineContext = Dispatchers.Main,
    handler: (CoroutineContext, Throwable) -> Unit = { _, e ->
        // 捕获异常并打印日志
        e.message?.takeIf { it.isNotBlank() }?.let { errorMsg ->
            Timber.d(errorMsg)
        }
    },
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Each call builds a new scope whose SupervisorJob is not kept, so the returned Job is the
    // only cancel handle. The passed context is added last and wins, so default Main replaces
    // Main.immediate.
    return CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch(
        context + ExceptionHandlerElement(handler), start, block
    )
}

/**
 * 日志错误消息
 * @param e 异常
 */
fun logErrorMessage(e: Throwable?) {
    e?.message?.takeIf { it.isNotBlank() }?.let { errorMsg ->
        Timber.d(errorMsg)
    }
}

/**
 * 点击事件监听器
 * 防止滑动时触发点击事件
 */
@SuppressLint("ClickableViewAccessibility")
fun RecyclerView.setOnSingleTapListener(function: (View) -> Unit) {
    // 手势检测器需跨事件保持状态，因此只创建一次
    val detector = GestureDetector(
        context,
        SingleTapListener(function, this@setOnSingleTapListener)
    )
    setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            // GestureDetector's default onDown returns false, so ACTION_DOWN stays unconsumed and
            // RecyclerView keeps scrolling; only a tap's up event returns true.
            return detector.onTouchEvent(event)
        }
    })
}

/**
 * 生成随机颜色的ARGB值
 */
fun Color.randomArgb(): Int {
    // Math.random() is below 1, so each channel is 0 to 255; alpha is random too.
    return Color.argb(
        (Math.random() * 256).toInt(),
        (Math.random() * 256).toInt(),
        (Math.random() * 256).toInt(),
        (Math.random() * 256).toInt()
    )
}

/**
 * 生成随机颜色的RGB值
 */
fun Color.randomRgb(): Int {
    return Color.rgb(
        (Math.random() * 256).toInt(),
        (Math.random() * 256).toInt(),
        (Math.random() * 256).toInt()
    )
}

/**
 * 取消RecyclerView惯性滚动
 */
fun RecyclerView.cancelRecyclerScroll() {
    try {
        stopScroll()
        //反射调用隐藏方法
        val method = this::class.java.getDeclaredMethod("cancelScroll")
        method.isAccessible = true
        method.invoke(this)
    } catch (e: Exception) {
        e.printStackTrace()
        ("RecyclerView惯性滚动停止失败:${e.message}")
            .takeIf { it.isNotBlank() }
            ?.let { Timber.e(it) }
    }
}
