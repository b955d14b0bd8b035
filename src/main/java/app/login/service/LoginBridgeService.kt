/*
 * Implements AccountUpdateHelper by passing every call straight to UserSettingConfigManager, and
 * is registered with DRouter so callers can get it through that interface.
 */
package app.login.service

import app.login.nav.AccountUpdateHelper
import com.didi.drouter.annotation.Service
import com.ixvatia.login.manager.UserSettingConfigManager

/**
 * Registers this class with DRouter as the AccountUpdateHelper implementation.
 */
@Service(function = [AccountUpdateHelper::class])
class LoginBridgeService : AccountUpdateHelper {

    override fun isSceneActive(scene: String): Boolean =
        UserSettingConfigManager.isSwitchOn(scene)

    override fun refreshState() {
        UserSettingConfigManager.clearCache()
    }

    /**
     * Passes key and value to setSwitchState and returns that call's result unchanged.
     */
    override suspend fun queryFlag(key: String, value: Boolean) =
        UserSettingConfigManager.setSwitchState(key,value)

    override fun resetState() {
        UserSettingConfigManager.initialize()
    }
}
