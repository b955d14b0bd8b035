/*
 * Selects which React Native bundle file to load and updates bundles over the air for the host
 * app, with all state held in one process-wide object. setup stores the application, config,
 * delegate and default bundle name. startSetup then copies the configured bundle infos into a map
 * keyed by name and, when auto update is on, runs checkForUpdates. That pass reads remote details
 * from the delegate, caches them by name, downloads through the delegate, installs through each
 * bundle info and reports progress events through the delegate. Path lookups read version strings
 * from Info.plist files in the "first" and "second" directories under filesDir and compare them
 * with the version bundled in assets. The delegate must be set through setup before the update,
 * download, event and view calls, because it is lateinit and throws if read first.
 */
package com.ixvatia.reactnative.core

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Xml
import android.view.View
import app.download.DownloadLogger
import bridge.NativeBridge
import bridge.NativeViewHolder
import viewbridge.NativeViewBridge
import com.ixvatia.reactnative.core.bridge.view.YSRNNativeView
import com.ixvatia.reactnative.core.entities.RemoteBundleDetail
import com.ixvatia.reactnative.core.entities.UseageBundleDetail
import com.ixvatia.reactnative.core.entities.YSRNBundleInfo
import com.ixvatia.reactnative.core.entities.YSRNConfig
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.xml.sax.InputSource
import org.xmlpull.v1.XmlPullParser

/**
 * Every field lives on this singleton, so configuration, cached remote details and usage data are
 * shared by every caller in the process.
 */
object BundleManager : NativeViewBridge {
    internal lateinit var delegate: NativeBridge

    internal lateinit var config: YSRNConfig
    /**
     * When this is null, buildFilePath yields empty strings. getBundlePath and
     * resolveBundleVersion can fill it from their own argument.
     */
    internal var application: Application? = null

    private var isReactNativeReady: Boolean = false
    /**
     * setup sets this to false and startSetup sets it to true after copying the bundle infos.
     * Other methods in this object only write it to the log.
     */
    private var hasSetup: Boolean = false

    /**
     * Receives true when a bundle needs an update. It receives false after a successful install,
     * and false for each bundle that has a remote detail but needs no update.
     */
    private var initCallback: ((Boolean) -> Unit)? = null

    /**
     * Default name used by resolveBundleAndPath when no name is passed.
     */
    internal var bundleName: String? = null

    internal var sessionTag: String? = null

    /**
     * Keyed by bundle name with insertion order kept, so checkForUpdates visits bundles in the
     * order they were first configured. Entries are added or replaced and never removed, so
     * bundles from an earlier startSetup remain.
     */
    private val bundleInfos: MutableMap<String, YSRNBundleInfo> = LinkedHashMap()

    /**
     * Remote details cached by bundle name. Reusing an equal cached object keeps its isDownloading
     * flag, which stops a second download of the same bundle from starting.
     */
    private val ysrnInfoDicts: MutableMap<String, RemoteBundleDetail> = LinkedHashMap()

    /**
     * Synchronized on the BundleManager object. It is called after a successful install with the
     * detail that install started from.
     */
    @Synchronized
    fun removeStaleDetail(key: String, expected: RemoteBundleDetail) {
        val current = getRemoteDetail(key)
        // Uses RemoteBundleDetail's equality, not identity. A missing entry counts as different,
        // so remove runs and finds nothing to remove.
        if (current != expected) {
            ysrnInfoDicts.remove(key)
        }
    }

    /** 挂载指定的新模块 */
    override fun createNativeView(
        url: String,
        ysrnNativeView: YSRNNativeView
    ): NativeViewHolder? {
        // Forwards unchanged to the delegate, so this throws if setup has not set the delegate.
        return delegate.createNativeView(url, ysrnNativeView)
    }

    /** 更新模块属性参数 */
    override fun updateParams(params: Map<String, Any?>, view: View) {
        // Views that are not NativeViewHolder instances are ignored silently.
        if (view is NativeViewHolder) {
            try {
                view.updateParams(params)
            } catch (e: NoSuchMethodError) {
                DownloadLogger.log("View does not support updateParams method.", tag = "DOWNLOAD_TAG")
            }
        }
    }

    /** Tag */
    fun getViewTag(name: String, view: View): String {
        return ""
    }

    fun canHandleUri(url: Uri): Boolean {
        return false
    }

    private fun buildFilePath(bundleName: String, dir: String): String{
        // The returns inside let and run leave buildFilePath directly. For dir "first" and name
        // "main" the result is "<filesDir>/first/main", and it is an empty string without an
        // application.
        return application?.let { app->
            val parentDir = File(app.filesDir, dir)
            return File(parentDir, bundleName).absolutePath
        } ?: run {
            return ""
        }
    }

    private fun jsonToMap(jsonObject: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // Only the top-level keys are copied, so nested objects and arrays stay as JSONObject and
        // JSONArray values.
        jsonObject.keys().forEach { key ->
            val value = jsonObject.get(key)
            map[key] = value
        }
        return map
    }

    private fun readJsonFile(filePath: String): Map<String, Any>? {
        // Any read or parse failure is logged and turns into null instead of throwing.
        return try {
            val jsonString = File(filePath).readText()
            val jsonObject = JSONObject(jsonString)
            DownloadLogger.log("json = $jsonObject", tag = "DOWNLOAD_TAG")
            jsonToMap(jsonObject)
        } catch (e: Exception) {
            DownloadLogger.log("e = ${e.message}", tag = "DOWNLOAD_TAG")
            null
        }
    }

    fun setup(application: Application, config: YSRNConfig, delegate: NativeBridge, bundleName: String) {
        this.application = application
        this.config = config
        this.delegate = delegate
        this.bundleName = bundleName
        // Clearing hasSetup here means startSetup has to run again after every setup.
        this.hasSetup = false
        DownloadLogger.log("init with config: $config and delegate: $delegate")
    }

    /** app的版本号 */
    fun getCurrentAppVersion(): String {
        val app = application ?: return ""
        return getAppVersion(app)
    }

    /** 真正去开始检查升级 */
    fun startSetup(callback: ((Boolean) -> Unit)? = null) {
        // 设置回调
        initCallback = callback

        // 开始启动bundle的下次的工作
        DownloadLogger.log(" start init ${hasSetup} ${!this::config.isInitialized} ${!this::delegate.isInitialized}")
        // Returns before any work, and without calling the callback, if setup never ran. The
        // callback has already been stored at that point.
        if (!this::config.isInitialized || !this::delegate.isInitialized) return
        val config = this.config
        val delegate = this.delegate

        DownloadLogger.log("Begin SetupWithConfig: $config And $delegate")

        // 更新 bundleInfos
        if (config.bundleInfos.isNotEmpty()) {
            for(bundleInfo in config.bundleInfos) {
                this.bundleInfos[bundleInfo.name] = bundleInfo
            }
        }

        // 更新 hasSetup
        hasSetup = true

        // 准备开始检查升级
        if(config.enableBundleAutoUpdate) {
            // Runs synchronously on the calling thread. Only the download result arrives later,
            // through the delegate's callback.
            checkForUpdates()
        }
    }

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: BundleManager
        get() = this

    /** 读取沙盒中的bundle的version */
    fun readBundleVersion(bundlePath:  String, removeRemote: Boolean = false): String? {
        val bundleVersion: String
        try {
            // Every ".bundle" in the path becomes "-assets.bundle", so
            // ".../first/main/main.bundle" becomes ".../first/main/main-assets.bundle".
            val assetsBundlePath = bundlePath.replace(".bundle", "-assets.bundle")
            DownloadLogger.log("path = $assetsBundlePath", tag = "DOWNLOAD_TAG")
            val plistPath = "$assetsBundlePath/Info.plist"
            val exit = File(plistPath).exists()
            // Prefers Info.plist and falls back to the lower-case info.plist when the capitalised
            // file is absent.
            val finalPlistPath = if (exit) plistPath else "$assetsBundlePath/info.plist"
            val inputStream = FileInputStream(File(finalPlistPath))
            val infoDict = inputStream.use { parsePlist(it) }
            val version = infoDict["CFBundleShortVersionString"]
            DownloadLogger.log("infoDict = $infoDict , version = $version ", tag = "DOWNLOAD_TAG")
            // A missing key gives an empty string.
            val shortVersionString = infoDict["CFBundleShortVersionString"] ?: ""
            bundleVersion = shortVersionString.toString()
        } catch (e: Exception) {
            DownloadLogger.log("Error reading bundle version: ${e.message}", tag = "DOWNLOAD_TAG")
            // A failure returns an empty string directly, so the removeRemote fallback below does
            // not apply when the file is missing or unreadable.
            return ""
        }
        // 版本为空时回退到assets内置的版本
        return if (removeRemote && bundleVersion.isEmpty()) readLocalVersion() else bundleVersion
    }

    /** 获取沙盒中bundle的版本比较器 */
    fun compareVersions(version1: String?, version2: String?): Int {
        // Null sorts below any string, and two nulls are equal.
        if (version1 == null && version2 == null) return 0
        if (version1 == null) return -1
        if (version2 == null) return 1

        // Splits on dots and compares each part as a number. Missing or non-numeric parts count as
        // 0, so "1.2" equals "1.2.0", "1.10" beats "1.9", "1.2-beta" sorts as 1.0 and "" equals
        // "0".
        val v1Components = version1.split(".")
        val v2Components = version2.split(".")
        val length = maxOf(v1Components.size, v2Components.size)

        for (i in 0 until length) {
            val v1Part = v1Components.getOrNull(i)?.trim()?.toString()?.toLongOrNull() ?: 0
            val v2Part = v2Components.getOrNull(i)?.trim()?.toString()?.toLongOrNull() ?: 0
            val comparisonResult = v1Part.compareTo(v2Part)
            // The sign of the first differing part decides the result.
            if (comparisonResult != 0) return comparisonResult
        }
        return 0
    }

    /** 获取最终需要使用版本信息 */
    fun resolveBundleAndPath( bundleName: String = this.bundleName ?: "" ) : Pair<String, String> {
        // Same layout as getBundlePath, "<filesDir>/first/<name>/<name>.bundle" and the matching
        // "second" path. Unreadable versions come back as empty strings, which compare as 0.
        val bundleFirstPath = "${getPrimaryBundleDir(bundleName)}/${bundleName}.bundle"
        val bundleSecondPath = "${getSecondaryBundleDir(bundleName)}/${bundleName}.bundle"
        DownloadLogger.log("bundleFirstPath = $bundleFirstPath , bundleSecondPath = $bundleSecondPath")
        val bundleFirstVersion = readBundleVersion(bundleFirstPath) ?: ""
        val bundleSecondVersion = readBundleVersion(bundleSecondPath) ?: ""
        val localVersion = readLocalVersion() ?: ""
        DownloadLogger.log("check bundleFirstVersion = $bundleFirstVersion, bundleSecondVersion = $bundleSecondVersion , localVersion = $localVersion")
        // Ties favour the first directory. If both sandbox versions and the assets version are
        // empty, the first path is returned with an empty version. With first "2.1", second "2.3"
        // and local "2.0", the second check passes and the second path is chosen.
        if (compareVersions(bundleFirstVersion, bundleSecondVersion) >= 0 &&  compareVersions(bundleFirstVersion, localVersion) >= 0) {
            return bundleFirstVersion to bundleFirstPath
        } else if (compareVersions(bundleSecondVersion,  localVersion) >= 0) {
            return bundleSecondVersion to bundleSecondPath
        } else {
            // Falls back to "<filesDir>/<name>.bundle", or "local/<name>.bundle" with no
            // application.
            val path = "${application?.filesDir ?: "local"}/${bundleName}.bundle"
            return localVersion to path
        }
    }

    /** 检查升级（关键逻辑） */
    fun checkForUpdates() {
        DownloadLogger.log("check setup: ${this.hasSetup}")
        // Null when the key is absent or the value is not a HashMap, in which case every bundle is
        // skipped.
        val infoDicts = delegate.getConfig("ysrn_bundle_infos") as? HashMap<String, Any>

        DownloadLogger.log("check ysrnBundleInfosDict: ${infoDicts?.size}")
        DownloadLogger.log("check ysrnBundleInfosDict detail: $infoDicts")

        bundleInfos.entries.forEach { entry ->
            val bundleInfo = entry.value
            // The per-bundle value must be a HashMap or null, because a cast to any other type
            // throws.
            val detail = infoDicts?.get(bundleInfo.name) as HashMap<String, Any>?
            val detailDictCount = detail?.count()
            DownloadLogger.log("check detailDict[${entry.key}]: ${detailDictCount} bundleVersion = ${bundleInfo.bundleVersion}")
            DownloadLogger.log("check detailDict detail[${entry.key}]: $detail")
            DownloadLogger.log("check detailDict[${bundleInfo.name}]: ${bundleInfo.bundleVersion}")
            // A bundle without a remote detail gets no callback and no download.
            if (detail.isNullOrEmpty()) {
                return@forEach
            }
            var remoteDetail: RemoteBundleDetail = RemoteBundleDetail.initWithDictionary(detail)
            val prevDetail = getRemoteDetail(bundleInfo.name)
            // A fresh detail that differs from the cached one replaces it. An equal one is dropped
            // so the cached object and its isDownloading flag are kept.
            if (prevDetail == null || prevDetail != remoteDetail) {
                putRemoteDetail(bundleInfo.name, remoteDetail)
            } else {
                remoteDetail = prevDetail
            }
            DownloadLogger.log("check needUpdate[${bundleInfo.name}]: ${bundleInfo.needUpdate(remoteDetail)}")
            if (bundleInfo.needUpdate(remoteDetail) && remoteDetail != null) {
                // Fires before the downloading check, so every pass signals a pending update even
                // while a download is already running.
                initCallback?.invoke(true)
                DownloadLogger.log("check isDownloading[${bundleInfo.name}]: ${remoteDetail.isDownloading}")
                if (remoteDetail.isDownloading) {
                    // A plain return leaves checkForUpdates entirely, so bundles after this one
                    // are not examined in this pass.
                    return
                }
                // Set before the download starts, so a repeated pass stops at the check above.
                remoteDetail.isDownloading = true
                DownloadLogger.log("start downloading[${bundleInfo.name}]")
                val currentDetail = getRemoteDetail(bundleInfo.name)
                DownloadLogger.log("start downloading detail[${bundleInfo.name}]: $currentDetail")
                val updateUrl = currentDetail?.url ?: ""
                val updateVersion = currentDetail?.version ?: ""
                // Missing fields are reported as empty strings in the event.
                val updateSize = currentDetail?.size ?: ""
                trackEvent(
                    "ysrn_start_download",
                    hashMapOf(
                        "bundle_name" to bundleInfo.name,
                        "bundle_version" to bundleInfo.bundleVersion,
                        "update_url" to updateUrl,
                        "update_version" to updateVersion,
                        "update_size" to updateSize
                    )
                )
                // cost_time is reported in seconds, so a 2500 ms download reports 2.5.
                val start = Date()

                currentDetail?.let { id ->
                    // 获取下载地址
                    if (id.url.isNullOrEmpty()) return@let
                    DownloadLogger.log("start downloading -----> ")
                    downloadBundle(
                        id.url,
                        id.md5 ?: ""
                    ) { downloadPath, error ->
                        DownloadLogger.log("complete downloading[${bundleInfo.name}]: downloadPath: $downloadPath or error: $error")
                        // On failure both error fields carry the message. On success error_code is
                        // "0" and error_message is empty.
                        trackEvent(
                            "ysrn_end_download",
                            hashMapOf(
                                "bundle_name" to bundleInfo.name,
                                "bundle_version" to bundleInfo.bundleVersion,
                                "update_url" to id.url,
                                "update_version" to id.version,
                                "update_size" to id.size,
                                "cost_time" to (Date().time - start.time) / 1000.0,
                                "error_code" to ((error?.message)?: "0"),
                                "error_message" to (error?.message ?: "")
                            )
                        )
                        // On a download error nothing is installed and the stored detail is marked
                        // as no longer downloading.
                        if (error != null) {
                            // Clearing the flag on the kept detail lets a later checkForUpdates
                            // pass try the download again.
                            remoteDetail.isDownloading = false
                            return@downloadBundle
                        }
                        // Each completion starts a new main-thread coroutine, so installation runs
                        // on the main thread whatever thread the delegate calls back on.
                        MainScope().launch(Dispatchers.Main) {
                            DownloadLogger.log("check setup[instsall][${bundleInfo.name}]: hasSetup -> ${hasSetup}")
                            DownloadLogger.log("start intall[${bundleInfo.name}]:downloadPath : $downloadPath" )
                            trackEvent(
                                "ysrn_start_install",
                                hashMapOf(
                                    "bundle_name" to bundleInfo.name,
                                    "bundle_version" to bundleInfo.bundleVersion,
                                    "update_url" to id.url,
                                    "update_version" to id.version,
                                    "update_size" to id.size,
                                    "install_path" to bundleInfo.freePath
                                )
                            )
                            val installStart = Date()
                            // A null path with no error installs nothing, and neither the callback
                            // nor the install events fire.
                            downloadPath?.let { path ->
                                bundleInfo.install(path) { isFinished, error ->
                                    DownloadLogger.log("complete intall[${bundleInfo.name}]: isFinished = $isFinished vs error = $error bundleInfo.activePath() = ${bundleInfo.activePath()} , bundleInfo.freePath =${bundleInfo.freePath}")
                                    trackEvent(
                                        "ysrn_end_install",
                                        hashMapOf(
                                            "bundle_name" to bundleInfo.name,
                                            "bundle_version" to bundleInfo.bundleVersion,
                                            "update_url" to id.url,
                                            "update_version" to id.version,
                                            "update_size" to id.size,
                                            "install_path" to bundleInfo.freePath,
                                            "cost_time" to (Date().time - installStart.time) / 1000.0,
                                            "error_code" to ((error?.message) ?: "0"),
                                            "error_message" to (error?.message ?: "")
                                        )
                                    )
                                    if (error != null) {
                                        DownloadLogger.log("failed install[${bundleInfo.name}]: error = $error")
                                        // After an install failure the callback is not invoked and
                                        // the cached detail stays in place.
                                        return@install
                                    }
                                    // Success tells the caller that no update is pending any more,
                                    // then compares the cache against the detail this download
                                    // started from.
                                    initCallback?.invoke(false)
                                    removeStaleDetail(bundleInfo.name, remoteDetail)
                                }
                            }
                        }
                    }
                }
            } else {
                // Runs once per bundle with an up-to-date detail, so the callback can fire several
                // times in one pass.
                initCallback?.invoke(false)
            }
        }
    }

    /** 获取bundle地址，沙盒版本需大于本地内置版本 */
    fun getBundlePath(bundleName: String, application: Application? = null): String? {
        // The argument is used only when no application is stored yet. If neither exists this
        // throws.
        if (this.application == null) {
            if (application == null) {
                throw NullPointerException("application is null")
            } else {
                this.application = application
            }
        }

        try {
            // A non-null value from the delegate wins outright and skips every version check. Any
            // exception here, including an unset delegate, is swallowed and the file-based lookup
            // continues.
            delegate.getValue(bundleName)?.let {  path->
                return path
            }
        } catch (e: Exception) {

        }

        // 获取必要的路径
        val bundleFirstDirPath = getPrimaryBundleDir(bundleName)
        val bundleSecondDirPath = getSecondaryBundleDir(bundleName)
        val bundleFirstPath = "${bundleFirstDirPath}/${bundleName}.bundle"
        val bundleSecondPath = "${bundleSecondDirPath}/${bundleName}.bundle"
        DownloadLogger.log("getBundlePath: bundleName = $bundleName")
        DownloadLogger.log("getBundlePath: bundleFirstPath = $bundleFirstPath, bundleSecondPath = $bundleSecondPath")

        // 读取两个路径下的bundle版本信息
        val bundleFirstVersion = readBundleVersion(bundleFirstPath)
        val bundleSecondVersion = readBundleVersion(bundleSecondPath)
        DownloadLogger.log("getBundlePath: bundleFirstVersion = $bundleFirstVersion, bundleSecondVersion = $bundleSecondVersion")

        // 判断bundle版本信息是否有效
        val hasBundleFirstVersion = !bundleFirstVersion.isNullOrEmpty()
        val hasBundleSecondVersion = !bundleSecondVersion.isNullOrEmpty()
        // readBundleVersion gives an empty string for a missing or unreadable plist, so this means
        // neither directory holds a usable bundle.
        if (!hasBundleFirstVersion && !hasBundleSecondVersion) {
            DownloadLogger.log("getBundlePath: 两个路径都没有版本信息，返回null")
            return null
        }

        // 选择bundlePath 和 bundleVersion
        val (candidatePath, candidateVersion) = when {
            hasBundleFirstVersion && hasBundleSecondVersion -> {
                // Unlike resolveBundleAndPath, a tie here picks the second directory, so "1.2.0"
                // in both returns the second path.
                if (compareVersions(bundleFirstVersion, bundleSecondVersion) > 0) {
                    DownloadLogger.log("getBundlePath: bundleFirstVersion > bundleSecondVersion，选择bundleFirstPath")
                    bundleFirstPath to bundleFirstVersion
                } else {
                    DownloadLogger.log("getBundlePath: bundleSecondVersion >= bundleFirstVersion，选择bundleSecondPath")
                    bundleSecondPath to bundleSecondVersion
                }
            }
            hasBundleFirstVersion -> {
                DownloadLogger.log("getBundlePath: bundleSecondVersion为空，选择bundleFirstPath")
                bundleFirstPath to bundleFirstVersion
            }
            else -> {
                DownloadLogger.log("getBundlePath: bundleFirstVersion为空，选择bundleSecondPath")
                bundleSecondPath to bundleSecondVersion
            }
        }


        // 检查bundle版本信息是否小于等于本地内置bundle版本
        val localBundleVersion = readLocalVersion()
        DownloadLogger.log("getBundlePath: localBundleVersion = $localBundleVersion, candidateVersion = $candidateVersion")
        // A sandbox bundle is used only if it is strictly newer than the assets version. Local
        // "1.3" against candidate "1.3.0" compares equal and gives null. Without a local version,
        // any candidate is returned.
        if ((localBundleVersion != null && localBundleVersion.isNotEmpty()) &&
            compareVersions(candidateVersion, localBundleVersion) <= 0) {
            DownloadLogger.log("getBundlePath: candidateVersion <= localBundleVersion，返回null")
            return null
        }

        DownloadLogger.log("getBundlePath: 返回candidatePath = $candidatePath")
        return candidatePath
    }

    /** 获取当前ysrn的主要文件路径*/
    fun getPrimaryBundleDir(bundleName: String): String {
        return buildFilePath(bundleName, "first")
    }

    /** 通过delegate下载bundle */
    fun downloadBundle(url: String?, md5: String?, completion: ((String?, Throwable?) -> Unit)?) {
        if (delegate != null) {
            DownloadLogger.log("调用下载")
            // Null url or md5 is passed to the delegate as an empty string.
            delegate.loadWithCallback(url ?: "", md5 ?: "", completion)
        } else {
            completion?.invoke(null, Exception("Delegate not set or does not support download"))
        }
    }

    /** 获取次要路径 */
    fun getSecondaryBundleDir(bundleName: String): String {
        return buildFilePath(bundleName, "second")
    }

    private fun parsePlist(inputStream: InputStream): Map<String?, Any?> {
        return try {
            val plist = HashMap<String?, Any?>()
            val parser = Xml.newPullParser()
            // Reads the stream as UTF-8 XML with a pull parser. Any exception returns an empty
            // map.
            parser.setInput(inputStream, "UTF-8")

            var eventType = parser.eventType
            var currentKey: String? = null

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Null for events that are not tags, so those fall through the when untouched.
                val tag = parser.name

                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (tag) {
                            "dict" -> return parseDict(parser)
                            "key" -> currentKey = parser.nextText()
                            "string" -> plist[currentKey] = parser.nextText()
                            "true" -> plist[currentKey] = true
                            "false" -> plist[currentKey] = false
                            else -> {} // 未知标签不处理
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        if (tag == "dict") return plist
                    }
                }

                eventType = parser.next()
            }

            plist
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * Starts just after an opening dict tag and returns at its matching end tag. Nested dicts
     * recurse and consume their own end tags first, then are stored under the last key seen.
     */
    private fun parseDict(parser: XmlPullParser): Map<String?, Any?> {
        val dict = HashMap<String?, Any?>()
        var key: String? = null
        var eventType = parser.next()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                // Only string, true, false and nested dict values are kept. A key stays current
                // until the next key, so
                // "<key>a</key><array><string>x</string><string>y</string></array>" leaves a =
                // "y". A value with no key before it is stored under null.
                when (parser.name) {
                    "dict" -> dict[key] = parseDict(parser)
                    "key" -> key = parser.nextText()
                    "string" -> dict[key] = parser.nextText()
                    "true" -> dict[key] = true
                    "false" -> dict[key] = false
                    else -> {}
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.name == "dict") {
                return dict
            }
            eventType = parser.next()
        }
        return dict
    }



    // 读取assets中第一个bundle的Info.plist里的版本号
    fun readLocalVersion(): String? {
        val assetManager  = application?.assets ?: return null
        // Lists the root of assets for names ending in "-assets.bundle", ignoring case, and uses
        // the first name the listing returns.
        val infoFiles = listAssetsEndingWith(application!!, "-assets.bundle")
        if (infoFiles.isEmpty()) {
            return null
        }

        // Only the capitalised Info.plist is tried here, unlike readBundleVersion.
        val path = "${infoFiles.first()}/Info.plist"
        return try {
            val plistContent = assetManager.open(path).bufferedReader().use { it.readText() }
            val factory = DocumentBuilderFactory.newInstance()
            val builder = factory.newDocumentBuilder()
            val document = builder.parse(InputSource(StringReader(plistContent)))

            document.documentElement.normalize()
            // The first dict in document order is the root dictionary. If there is none, the null
            // node throws and the catch returns null.
            val rootDict = document.getElementsByTagName("dict").item(0)
            var foundValueForKey = false

            // Scans the root dict's direct children. Whitespace text nodes are named "#text" and
            // match neither branch. Once the version key is seen, the next string child is
            // returned even if other elements come between.
            for (i in 0 until rootDict.childNodes.length) {
                val node = rootDict.childNodes.item(i)
                if (node.nodeName == "key" && node.textContent == "CFBundleShortVersionString") {
                    foundValueForKey = true
                } else if (foundValueForKey && node.nodeName == "string") {
                    return node.textContent
                }
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** 列出Assets的bundle */
    private fun listAssetsEndingWith(context: Context, suffix: String): List<String> {
        return try {
            // Names at the top level of assets only. An IOException gives an empty list.
            context.assets.list("")?.filter { it.endsWith(suffix, ignoreCase = true) } ?: emptyList()
        } catch (e: IOException) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * A null detail leaves the cache unchanged.
     */
    private fun putRemoteDetail(key: String, detail: RemoteBundleDetail?) {
        detail?.let {
            ysrnInfoDicts.put(key, it)
        }
    }

    fun getRemoteDetail(key: String): RemoteBundleDetail? {
        return ysrnInfoDicts[key]
    }

    /**
     * Fixed values that do not depend on their arguments. lastPathSegment returns the whole string
     * when it has no slash, and null for a null url.
     */
    internal object DefaultStubs {
        fun lastPathSegment(url: String?): String? =
            url?.substringAfterLast("/")

        fun getDefaultUrls(bundleName: String?): List<String>? =
            listOf("https://example.com")

        fun getDefaultVersionFor(bundleName: String?): String? = "1.0.0"

        fun getFallbackVersion(): String = "1.0.0"
    }

    fun resolveBundleVersion(bundleName: String, application: Application): String? {
        return try {
            // Stores the argument only when no application is set yet.
            this.application ?: run { this.application = application }
            val bundlePath = getBundlePath(bundleName, application)
            if (!bundlePath.isNullOrEmpty()) {
                // With removeRemote true, a chosen bundle whose plist has no version falls back to
                // the assets version. A null path from getBundlePath also uses the assets version.
                // Any exception gives null.
                readBundleVersion(bundlePath, true)
            } else {
                // 降级：读取assets中内置bundle的版本
                readLocalVersion()
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getAppVersion(context: Context): String {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        val finalVersionCode: String = versionCode.toString().ifEmpty { "0" }
        return "$versionName.$finalVersionCode"
    }

    fun attachView(name: String, view: View){
    }

    fun getVersionName(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Gives "Unknown" when the name is null or the package lookup fails.
            packageInfo.versionName ?: "Unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            "Unknown"
        }
    }

    private fun trackEvent(
        eventName: String,
        params: Map<String, Any?>?
    ) {
        // Requires the delegate to be set.
        delegate.sendEvent(eventName, params)
    }

    fun reportWillClose(urlParams: Map<String, Any?>?) {
        // The close event is reported, a "will_close" stage is recorded, and then stageTimes is
        // reported as the first-frame event before reset is called. Moving reset earlier would
        // report the stage times after the reset.
        ReactPerfTracker.reportCustom("ysrn_module_will_close", urlParams)
        ReactPerfTracker.recordElapsed("will_close")
        ReactPerfTracker.reportCustom("ysrn_first_frame", ReactPerfTracker.stageTimes)
        ReactPerfTracker.reset()
    }

    fun reportInit(urlParams: Map<String, Any?>?) {
        // Reports the init event and then records the "init" stage, the first mark that
        // reportWillClose later reports.
        ReactPerfTracker.reportCustom("ysrn_module_init", urlParams)
        ReactPerfTracker.recordElapsed("init")
    }

    fun getUsageList(name: String): List<UseageBundleDetail> {
        // Returns a new list copied from the set, or an empty list when the name has no entries.
        return usageDetails[name]?.toList() ?: emptyList()
    }

    /**
     * Each name maps to a HashSet, so details that are equal are stored once.
     */
    val usageDetails: MutableMap<String, HashSet<UseageBundleDetail>> = mutableMapOf()
}
