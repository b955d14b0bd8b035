package installedapps

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.config3.RemoteConfig
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.common.utils.AesUtils
import com.ixvatia.nativec.NativeLib
import com.ixvatia.utils.SpUtils
import com.ixvatia.wanyu.data.InstalledAppInfo
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * 信源上报相关方法
 */
object InstalledAppCollector {

    private val nativeLibHolder = lazy { NativeLib() }

    private val packageManagerHolder =
        lazy { BaseApp.getApp().getPackageManager() }

    private const val FEED_UPLOAD_TIME_KEY = "sp_key_feed_upload_time"

    //  本次不再进行补偿上报
    private var feedUploadDone: Boolean = false

    private fun getNativeLib(): NativeLib {
        return nativeLibHolder.value
    }

    fun getPackageManager(): PackageManager {
        return packageManagerHolder.value
    }

    /**
     * 获取扩展包信息，不存在返回null
     */
    fun getPackageInfoOrNull(pkgName: String?, flags: Int = 0): PackageInfo? {
        return try {
            // A null or empty name, or a package that is not installed, gives null instead of an
            // exception.
            if (pkgName.isNullOrEmpty()) null
            else getPackageManager().getPackageInfo(pkgName, flags)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * app列表加密方法
     * @param org  app 列表数据
     * @return 加密后数据
     */
    private fun encryptAppList(
        org: List<InstalledAppInfo>,
        appListKey: String
    ): String? {
        return try {
            val appListStr = GsonUtils.toJson(org)
            // Any failure, including a null JSON string, gives null.
            AesUtils.encrypt(appListStr!!, appListKey)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }


    /**
     * app列表解密，并转换成模型
     * @param data  app 列表数据
     * @return 解密后数据
     */
    private fun parseInstalledApps(
        data: String,
        appListKey: String
    ): List<InstalledAppInfo>? {
        return try {
            // Empty data gives null, and filterInstalledApps turns that into an empty list.
            if (data.isEmpty()) null else
                GsonUtils.fromJson<List<InstalledAppInfo>>(
                    AesUtils.decrypt(data, appListKey),
                    object : TypeToken<List<InstalledAppInfo>>() {}.type
                )
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * 获取加密数据
     */
    internal fun getEncryptedAppList(): String? {
        return try {

            getInstalledAppList()?.let {
                encryptAppList(it, getNativeLib().appListKey())
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * 是否需要补偿上报
     * @return true 需要 false 不需要
     */
    private fun isFeedUploadDue(intervalMillis: Long): Boolean {
        val lastTime = SpUtils.getInstance().getLong(FEED_UPLOAD_TIME_KEY, 0L)
        // With no stored time, lastTime is 0, so the first check is always due. A 7 hour interval
        // is 25,200,000 ms. An interval of 0 is due on every check.
        return ((System.currentTimeMillis() - lastTime) >= intervalMillis)
            .also {
                // Once not due, later calls return early without reading storage again in this
                // process.
                if (!it) feedUploadDone = true  //  不进行补偿了
            }
    }

    fun markFeedUploaded() {
        feedUploadDone = true
        // Both the flag and the stored time are set, so the interval restarts from now.
        SpUtils.getInstance().putLong(FEED_UPLOAD_TIME_KEY, System.currentTimeMillis())
    }

    /**
     * 支持补偿上报
     * @return 加密数据  null不需要补偿 非null 加密数据
     */
    internal fun getFeedUploadPayload(): String? {
        if (feedUploadDone) return null
        "AppLibUtils>>>getFeedUploadInstalledAppList start".logIfDebug()
        val start = System.currentTimeMillis()
        // Without remote config there is nothing to report.
        val config = RemoteConfig.installedAppInfoConfig ?: return null
        // 间隔单位为小时，默认7小时
        val interval = config.feedUploadInterval ?: 7L
        //  关闭了补偿上报
        if (interval < 0) {
            return null
        }
        //  不需要进行
        if (!isFeedUploadDue(TimeUnit.HOURS.toMillis(interval))) {
            return null
        }
        "AppLibUtils>>>getFeedUploadInstalledAppList end. cost:${System.currentTimeMillis() - start}".logIfDebug()
        return getEncryptedAppList()
    }


    /**
     * 获取已安装的应用列表
     */
    fun getInstalledAppList(): List<InstalledAppInfo>? {
        val start = System.currentTimeMillis()
        // Stays null only when the config is missing or an exception is thrown. Otherwise it may
        // be an empty list.
        var result: List<InstalledAppInfo>? = null
        try {

            val config = RemoteConfig.installedAppInfoConfig ?: return null
            val description = config.appInfoData ?: ""
            val pojo = parseInstalledApps(
                description,
                getNativeLib().appListKey()
            )

            result = filterInstalledApps(pojo)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        "AppLibUtils>>>getInstalledAppList end.result:$result ,cost:${System.currentTimeMillis() - start}".logIfDebug()
        return result

    }

    private fun filterInstalledApps(pojo: List<InstalledAppInfo>?): List<InstalledAppInfo> {
        "AppLibUtils>>>getInstalledAppList. appInfoList size ${pojo?.size}".logIfDebug()
        val result = mutableListOf<InstalledAppInfo>()
        pojo?.forEach {
            // Entries come from remote config. Only those whose package is found on this device
            // are kept, in their original order.
            val packageInfo = getPackageInfoOrNull(it.androidPackageName)
            "AppLibUtils>>>name:${it.appName}>>$packageInfo".logIfDebug()
            if (packageInfo != null) {
                result += it
            }
        }
        return result
    }

    private fun String?.logIfDebug() {
        if (this != null && this.isNotBlank()) {
            Timber.Forest.d(this)
        }
    }
}
