/*
 * Adapts a share reply for the popup. The query and answer, each null when data is null, are
 * formatted by ShareTextHelper and passed on together with the data. The success flag is not read.
 */
package com.ixvatia.chat.ui.chat.v1

import com.ixvatia.chat.data.model.session.SessionShareData
import com.ixvatia.chat.utils.ShareTextHelper

class ShareQueryPairCallback(
    private val result: (SessionShareData?, Pair<String, String>?) -> Unit
) : (Boolean, SessionShareData?) -> Unit {

    override fun invoke(success: Boolean, data: SessionShareData?) {
        val queryAnswerPair = ShareTextHelper.formatShareText(
            data?.query to data?.answer
        )
        result(data, queryAnswerPair)
    }
}
