package app.reactnative

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.a_2 as ReactInstanceManager
import reacthost.ReactRootView
import com.facebook.react.common.LifecycleState
import com.ixvatia.core.react_native_bridge.entities.RnInfo
import java.io.File
import timber.log.Timber

/**
 * ReactNative 页面管理器
 *
 * 负责管理ReactNative页面的生命周期，包括创建、缓存、销毁等操作
 * 维护一个LRU缓存来存储已创建的页面实例，避免重复创建
 */
object ReactPageManager {

    /**
     * At most two page instances are kept; adding a third evicts the least recently used one.
     */
    private const val maxCachedPages = 2  // 最大缓存页面数量
    
    /**
     * LRU缓存实现，继承自LinkedHashMap
     * 当缓存大小超过最大值时，自动移除最旧的元素
     */
    private val pages = object: LinkedHashMap<String, ReactInstanceManager>(16, 0.75f, true) {
        // With access order on, reads through get also refresh an entry, so the entry evicted is
        // the one least recently accessed, not the first inserted. Each put checks once, so one
        // entry goes per overflow.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ReactInstanceManager>?): Boolean {
            return if (size > maxCachedPages) {
                // 移除最旧的页面时，释放其占用的资源
                runCatching {
                    // A failure here is swallowed, so it cannot stop the eviction.
                    eldest?.value?.z()
                }
                // The eldest entry is removed even if the call above threw.
                true
            } else {
                false
            }
        }
    }

    /**
     * 构建ReactNative实例
     * 根据RN信息配置创建ReactInstanceManager实例
     *
     * @param application Application -> 应用程序实例，用于构建ReactInstanceManager
     * @param rnInfo RnInfo -> RN页面配置信息，包含bundle路径和包路径等信息
     * @return ReactInstanceManager实例
     */
    private fun buildReactInstance(application: Application, rnInfo: RnInfo): ReactInstanceManager {
        Timber.d("rnInfo.jsBundlePath = ${rnInfo.jsBundlePath}")
        val builder = ReactInstanceManager.builder()
            .setApplication(application)
            .t("index")
            .b(rnInfo.packages)
            .D(true)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
        // 文件有效时从文件系统加载bundle，否则使用assets中的bundle
        if (isBundleFileValid(rnInfo.jsBundlePath)) {
            // A non-empty file on disk takes priority over the bundle packaged in assets.
            builder.p(rnInfo.jsBundlePath)
        } else {
            Timber.d("RN bundle file is invalid or does not exist: ${rnInfo.jsBundlePath}, use assets bundle")
            // Fallback used for a null, empty, missing or zero-length path.
            builder.g("WenXiaobaiRN.bundle")
        }
        return builder.build()
    }

    /**
     * 获取ReactNative实例
     * 先从缓存中查找，如果不存在则创建新的实例并加入缓存
     *
     * @param activity AppCompatActivity实例，用于获取Application和Context
     * @param pageName 页面名称，用于标识和缓存页面实例
     * @return ReactInstanceManager实例
     */
    fun getReactInstance(activity: AppCompatActivity, pageName: String): ReactInstanceManager {
        // This lookup also marks the page as most recently used.
        var reactInstance = pages[pageName]
        if (reactInstance == null) {
            reactInstance = buildReactInstance(activity.application, RnInfo(pageName))
            // Storing here may evict and call z() on another cached page.
            pages[pageName] = reactInstance
        }
        return reactInstance
    }

    /**
     * 检查bundle文件是否有效
     * 以文件系统路径检查文件是否存在且有效
     *
     * @param bundlePath String? -> bundle文件路径（文件系统路径）
     * @return Boolean -> 如果bundle文件存在且有效返回true，否则返回false
     */
    private fun isBundleFileValid(bundlePath: String?): Boolean {
        if (bundlePath.isNullOrEmpty()) {
            return false
        }

        val bundleFile = File(bundlePath)
        // A zero-length file counts as invalid, so a truncated bundle is never loaded.
        return bundleFile.exists() && bundleFile.length() > 0
    }

    /**
     * 预加载指定名称的ReactNative页面到指定的View容器中
     * @param activity AppCompatActivity实例
     * @param preloadView FrameLayout容器，用于承载预加载的View
     * @param pageName String 页面名称，用于标识和缓存页面实例
     * @param initialProperties Bundle 初始属性，传递给ReactNative页面的启动参数
     */
    fun preloadPage(activity: AppCompatActivity, preloadView: FrameLayout, pageName: String, initialProperties: Bundle) {
        // Any failure, including errors, is only printed, and the container is then left without
        // the view.
        try {
            // 确保缓存中有该页面实例
            pages.put(pageName, buildReactInstance(activity.application, RnInfo(pageName)))?.let { runCatching { it.z() } }

            // Always returns the instance stored just above, because the newest entry is never the
            // eviction target.
            val rnInstance = getReactInstance(activity, pageName)
            
            // 创建ReactRootView并启动RN应用
            val rnView = ReactRootView(activity).apply {
                id = View.NO_ID
                startReactApplication(rnInstance, pageName, initialProperties)
                // The listener receives the root view and runs f0 and z on this view.
                setEventListener {
                    launchPreloadedPage(rnInstance, activity, this, it)
                }
            }

            // 将RN页面View添加到预加载容器
            preloadView.addView(rnView)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * ReactRootView挂载到RN实例后的回调处理
     * @param commonManager ReactInstanceManager react native实例
     * @param activity AppCompatActivity Activity实例
     * @param rnView ReactRootView 承载RN应用的ReactRootView
     * @param view ReactRootView 回调传入的ReactRootView
     */
    private fun launchPreloadedPage(commonManager: ReactInstanceManager, activity: AppCompatActivity, rnView: ReactRootView, view: ReactRootView) {
        // Exceptions are only printed, so a failure here leaves the page as it was.
        try {
            commonManager.f0(activity)
            rnView.z()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清理所有页面缓存
     * 用于在应用退出或内存不足时释放资源
     */
    fun clearPages() {
        // Clearing does not go through removeEldestEntry, so z() is called here for each instance
        // before the map is emptied.
        pages.values.forEach { runCatching { it.z() } }
        pages.clear()
    }
}
