package cache

import com.ixvatia.core.allconfig.manager.ConfigManager

/** The app's name for the config center. */
typealias CacheManager = ConfigManager
