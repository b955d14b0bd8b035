package com.ixvatia.reactnative.core.entities

import app.download.DownloadLogger
import com.blankj.utilcode.util.ZipUtils
import com.ixvatia.reactnative.core.BundleManager
import java.io.File

/**
 * A bundle the manager keeps in two slots (filesDir/first/<name> and filesDir/second/<name>): the
 * active slot holds the version in use, an update is installed into the other (free) one.
 */
class YSRNBundleInfo(
    val name: String,
    var bundleVersion: String?,
) {
    /** The bundle file now in use: the newer of the two slots (see BundleManager.resolveBundleAndPath). */
    fun activePath(): String = BundleManager.resolveBundleAndPath(name).second

    /** The slot an update goes to: the one not in use. */
    val freePath: String
        get() {
            val primary = BundleManager.getPrimaryBundleDir(name)
            return if (activePath().startsWith("$primary/")) BundleManager.getSecondaryBundleDir(name) else primary
        }

    /** True when the remote release is newer than the version in use. */
    fun needUpdate(remote: RemoteBundleDetail?): Boolean {
        val remoteVersion = remote?.version ?: return false
        val current = bundleVersion ?: BundleManager.resolveBundleAndPath(name).first
        return BundleManager.compareVersions(remoteVersion, current) > 0
    }

    /**
     * Unpacks the downloaded archive into the free slot. The install counts only when the slot
     * then holds "<name>.bundle" with a readable version; that version becomes bundleVersion.
     */
    fun install(archivePath: String, completion: (Boolean, Throwable?) -> Unit) {
        val target = freePath
        try {
            val dir = File(target)
            dir.deleteRecursively()
            dir.mkdirs()
            val files = ZipUtils.unzipFile(archivePath, target)
            if (files.isNullOrEmpty()) throw IllegalStateException("unzip failed: $archivePath")
            val bundlePath = "$target/$name.bundle"
            val version = BundleManager.readBundleVersion(bundlePath)
            if (!File(bundlePath).isFile || version.isNullOrEmpty()) {
                dir.deleteRecursively()
                throw IllegalStateException("no bundle version in $target")
            }
            bundleVersion = version
            DownloadLogger.log("installed $name $version into $target")
            completion(true, null)
        } catch (e: Exception) {
            completion(false, e)
        }
    }

    override fun toString(): String = "YSRNBundleInfo(name=$name, bundleVersion=$bundleVersion)"
}
