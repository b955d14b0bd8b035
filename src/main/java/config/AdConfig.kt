package config

import app.config3.RemoteConfig

/** The ad slots the app's pages use, from the remote config. */
object AdConfig {
    /** The slot of the ad a feed card click may show; empty when none is set. */
    fun getFeedAdCodeId(): String = RemoteConfig.getConfigValue("feedAdCodeId", "")
}
