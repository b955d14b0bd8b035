/*
 * Extends a_2 to log install results through Timber and to cancel the AppUpdateManager download
 * after b runs; every override calls the superclass first and leaves its result unchanged.
 */
package com.ixvatia.xupdate.appupdate

import android.content.Context
import com.xuexiang.xupdate.entity.DownloadEntity
import update.a_2
import timber.log.Timber
import java.io.File

class AppInstallListener : a_2() {
    override fun d(context: Context?, file: File?): Boolean {
        return super.d(context, file)
    }

    override fun a(
        context: Context,
        apkFile: File,
        downloadEntity: DownloadEntity
    ): Boolean {
        // apply returns the superclass's Boolean as is, so the logging cannot change what callers
        // receive.
        return super.a(context, apkFile, downloadEntity).apply {
            "AppUpdateManager onInstallApk result:${this}".takeIf { it.isNotBlank() }
                ?.let { Timber.d(it) }
        }
    }

    override fun b() {
        super.b()
        val msg = "AppUpdateManager onInstallApkSuccess"
        msg.takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        // Cancelling happens only after super.b() has returned, on the shared AppUpdateManager
        // instance.
        AppUpdateManager.instance.also {
            it.cancelDownload()
        }
    }
}
