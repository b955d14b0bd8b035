/*
 * Decides whether the update prompt appears: for a forced update, or when AppUpdateManager's
 * shouldShowUpdate allows it, it records the prompt time, starts a download task and then defers
 * to the superclass; otherwise it only logs. b disables background update for forced updates
 * before deferring.
 */
package com.ixvatia.xupdate.appupdate

import com.xuexiang.xupdate.entity.PromptEntity
import com.xuexiang.xupdate.entity.UpdateEntity
import qs.h
import rs.g
import timber.log.Timber

class AppUpdatePrompt : g() {

    override fun a(updateEntity: UpdateEntity, updateProxy: h, promptEntity: PromptEntity) {
        // isForce is checked first, so shouldShowUpdate is never called for forced updates.
        if (updateEntity.isForce ||
            AppUpdateManager.instance.shouldShowUpdate(updateEntity)
        ) {
            val msg = "AppUpdateManager showPrompt"
            msg.takeIf { it.isNotBlank() }?.let { Timber.d(it) }
            AppUpdateManager.instance.also { appUpdateManager ->
                appUpdateManager.setPromptTime()
                // A forced update passes 2 and any other update passes 1; for example, isForce
                // true gives startDownloadTask(2).
                appUpdateManager.startDownloadTask(
                    if (updateEntity.isForce) 2
                    else 1
                )
            }
            super.a(updateEntity, updateProxy, promptEntity)
        } else {
            val msg = "AppUpdateManager not showPrompt"
            msg.takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        }
    }

    override fun b(updateEntity: UpdateEntity, promptEntity: PromptEntity) {
        // A failing setter is printed and swallowed so super.b still runs.
        try {
            promptEntity.setSupportBackgroundUpdate(!updateEntity.isForce)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.b(updateEntity, promptEntity)
    }
}
