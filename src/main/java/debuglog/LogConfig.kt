package debuglog

import com.blankj.utilcode.util.LogUtils

/** Log settings of debug builds: AndroidUtilCode's log on, under the app's tag, without borders. */
object LogConfig {

    val config: LogUtils.Config
        get() = LogUtils.getConfig()
            .setLogSwitch(true)
            .setConsoleSwitch(true)
            .setGlobalTag("wanyu")
            .setBorderSwitch(false)
}
