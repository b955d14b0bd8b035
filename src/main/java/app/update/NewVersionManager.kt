package app.update

import androidx.lifecycle.MutableLiveData
import app.services.RedDotService
import app.services.RedDotType
import appupdate.RedDotManager
import com.didi.drouter.annotation.Service

/**
 * Registered with the router under RedDotService. Every call forwards to RedDotManager by default;
 * pass another RedDotService to replace it.
 */
@Service(function = [RedDotService::class])
class NewVersionManager(
    @JvmField val appUpdateNewVersion: RedDotService = RedDotManager,
) : RedDotService {

    override fun isRedDotEnabled(): Boolean {
        return appUpdateNewVersion.isRedDotEnabled()
    }

    override fun alreadyShowRedDot(page: RedDotType, show: Boolean) {
        return appUpdateNewVersion.alreadyShowRedDot(page, show)
    }

    override fun isAlreadyShowRedDot(page: RedDotType): Boolean {
        return appUpdateNewVersion.isAlreadyShowRedDot(page)
    }

    /**
     * The returned LiveData belongs to the delegate, so all callers share one instance.
     */
    override fun getRedDotLiveData(): MutableLiveData<Boolean> {
        return appUpdateNewVersion.getRedDotLiveData()
    }
}
