package appconfig

import com.ixvatia.utils.SpUtils

/** Whether the user has agreed to the privacy policy (kept across starts). */
object PrivacyStore {
    private const val KEY_PRIVACY_AGREED = "privacy_compliance_agreed_key"

    fun isAgreed(): Boolean = SpUtils.getInstance().getBoolean(KEY_PRIVACY_AGREED, false)

    fun setAgreed(agreed: Boolean) {
        SpUtils.getInstance().put(KEY_PRIVACY_AGREED, agreed)
    }
}
