/*
 * App update service whose initialization and version check both return immediately without doing
 * anything.
 */
package app.services

import android.app.Application
import android.content.Context

/**
 * 空实现的应用更新服务。
 */
object NoOpTraceInit : AppUpdateService {
    override fun initialize(application: Application, channelName: String) = Unit
    override fun checkAppVersionUpdate(context: Context, showUI: Boolean) = Unit
}
