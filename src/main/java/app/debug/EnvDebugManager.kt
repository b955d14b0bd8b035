/*
 * Looks up an optional ChannelEnvironment service through the DRouter service locator and, when
 * one is registered, asks it to preload the environment for an activity.
 */
package app.debug

import androidx.appcompat.app.AppCompatActivity
import com.didi.drouter.api.DRouter as ServiceLocator

object EnvDebugManager {

    const val ENV_DEBUG_LABEL = "env_debug_label"

    /**
     * 获取 debug 服务，没有实现时返回 null
     */
    fun getDebugService(): ChannelEnvironment? {
        return ServiceLocator.build(ChannelEnvironment::class.java).getService()
    }

    fun open(
        activity: AppCompatActivity, isPreLoad: Boolean
    ) {
        getDebugService()?.preloadEnv(activity, isPreLoad)
    }

}
