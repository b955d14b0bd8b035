/*
 * Returns true only when remote config has a featureDisableList and its chatHistoryV2 is true; a
 * missing list gives false.
 */
package com.ixvatia.chat.ui.chat.v1

import app.config3.RemoteConfig

internal object ChatHistoryV2Flag : () -> Boolean {
    override fun invoke() = RemoteConfig.instance.featureDisableList?.chatHistoryV2 == true
}
