package app.update

import android.app.Application
import android.content.Context
import app.services.AppUpdateService
import com.didi.drouter.annotation.Service
import com.ixvatia.xupdate.appupdate.AppUpdateManager as AppUpdateHelper

/**
 * Registered with the router under AppUpdateService. It forwards everything to AppUpdateHelper unless a
 * different service is passed in.
 */
@Service(function = [AppUpdateService::class])
class AppUpdateManager(
    @JvmField val appUpdate: AppUpdateService = AppUpdateHelper,
) : AppUpdateService {

    override fun checkAppVersionUpdate(context: Context, isManual: Boolean) {
        appUpdate.checkAppVersionUpdate(context, isManual)
    }

    override fun initialize(application: Application, channelName: String) {
        appUpdate.initialize(application, channelName)
    }
}
