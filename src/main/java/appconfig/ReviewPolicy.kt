package appconfig

import com.blankj.utilcode.util.AppUtils

/** Config lists that apply only to the app versions they name (versions under store review). */
object ReviewPolicy {

    fun containsCurrentVersion(versions: List<String>): Boolean =
        versions.contains(AppUtils.getAppVersionName())
}
