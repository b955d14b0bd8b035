/*
 * Assembles the header map for an HTTP request from three sources: fixed JSON accept and
 * content-type values, app, device and locale details read at call time, and caller-supplied
 * values. Each nullable argument left null leaves its header out, except the two OAID headers,
 * which are always present. A new HashMap is built on every call, and its iteration order does not
 * follow insertion order.
 */
package app.http

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LanguageUtils
import java.util.TimeZone

object HttpHeaders {
    const val DEVICE_ID_HEADER = "x-ixvatia-deviceId"
    const val VOLC_DEVICE_ID_HEADER = "x-ixvatia-volc-deviceid"
    const val SM_DEVICE_ID_HEADER = "x-ixvatia-sm-deviceId"
    const val AUTHORIZATION_HEADER = "x-ixvatia-authorization"

    /**
     * 构建通用请求头
     *
     * @param appName       应用标识
     * @param deviceId      设备 ID
     * @param token         用户 Token
     * @param channel       渠道
     * @param isOversea     是否境外
     * @param userAgent     自定义 User-Agent
     * @param oaid          OAID
     * @param oaidVersion   OAID 版本
     * @param source        请求来源
     * @param smDeviceId    smDeviceId
     * @param volcDeviceId  volcDeviceId
     * @param rnVersion     rn版本
     * @param appTime       应用时间
     * @return 请求头 Map
     */
    fun buildHeaders(
        appName: String,
        deviceId: String? = null,
        token: String? = null,
        channel: String? = null,
        isOversea: Int? = 0,
        userAgent: String? = null,
        oaid: String? = null,
        oaidVersion: String? = null,
        source: String? = null,
        smDeviceId: String? = null,
        volcDeviceId: String? = null,
        rnVersion:String? = null,
        appTime: String?= null
    ): Map<String, String> {
        val headers = HashMap<String, String>()

        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json;charset=utf-8"

        source?.let { headers["X-ixvatia-source"] = it }
        headers["X-Ixvatia-AppName"] = appName
        headers["X-Ixvatia-AppName-New"] = appName
        val versionName = AppUtils.getAppVersionName()
        headers["X-Ixvatia-AppVersionName"] = versionName
        val versionCode = AppUtils.getAppVersionCode()
        headers["X-Ixvatia-AppVersionCode"] = versionCode.toString()

        val timeZone = TimeZone.getDefault().id
        headers["X-Ixvatia-TimeZone"] = timeZone
        headers["X-Ixvatia-Platform"] = "android"
        // Gives a value of the form "maker/model" here, and "13/33" for the OS header below, which
        // puts the SDK version name before the code.
        val deviceInfo = "${DeviceUtils.getManufacturer()}/${DeviceUtils.getModel()}"
        headers["X-Ixvatia-DeviceMode"] = deviceInfo
        val osInfo = "${DeviceUtils.getSDKVersionName()}/${DeviceUtils.getSDKVersionCode()}"
        headers["X-Ixvatia-DeviceOS"] = osInfo
        val locale = LanguageUtils.getSystemLanguage().toLanguageTag()
        headers["X-Ixvatia-Locale"] = locale

        channel?.let { headers["X-Ixvatia-Channel"] = it }
        // isOversea defaults to 0, so this header is sent as "0" unless a caller passes null
        // explicitly.
        isOversea?.let { headers["X-Ixvatia-Is-Oversea"] = it.toString() }
        deviceId?.let { headers[DEVICE_ID_HEADER] = it }
        volcDeviceId?.let { headers[VOLC_DEVICE_ID_HEADER] = it }
        smDeviceId?.let { headers[SM_DEVICE_ID_HEADER] = it }
        // A blank token such as "  " adds no authorization header, while token "abc" becomes
        // "Bearer abc".
        if (!token.isNullOrBlank()) {
            headers[AUTHORIZATION_HEADER] = "Bearer $token"
        }

        // Unlike the other optional values, these two headers are always sent, as empty strings
        // when their arguments are null.
        headers["X-Ixvatia-Oaid"] = oaid ?: ""
        headers["X-Ixvatia-OaidVersion"] = oaidVersion ?: ""
        userAgent?.let { headers["User-Agent"] = it }
        appTime?.let { headers["X-Ixvatia-app-time"] = it }
        rnVersion?.let { headers["X-Ixvatia-Rn-Version"] = it }
        return headers
    }
}
