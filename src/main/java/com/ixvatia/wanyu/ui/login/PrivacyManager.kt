package com.ixvatia.wanyu.ui.login

import appconfig.PrivacyStore

/** The privacy state pages consult. */
object PrivacyManager {
    /** True until the user agrees to the privacy policy: pages then keep to the basic mode. */
    val isNeedPrivacy2: Boolean
        get() = !PrivacyStore.isAgreed()
}
