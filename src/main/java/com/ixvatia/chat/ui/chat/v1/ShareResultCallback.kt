/*
 * Adapts the share callback: it forwards the data with a null pair and ignores the boolean flag.
 */
package com.ixvatia.chat.ui.chat.v1

import com.ixvatia.chat.data.model.session.SessionShareData
import kotlin.Pair

class ShareResultCallback(
    private val result: (SessionShareData?, Pair<String, String>?) -> Unit
) : (Boolean, SessionShareData?) -> Unit {
    override fun invoke(b: Boolean, data: SessionShareData?) {
        result.invoke(data, null)
    }
}
