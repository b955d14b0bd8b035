package com.ixvatia.wanyu.fission

import app.network.api.AppConfigApi
import app.response.ServiceLocator
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.FissionData

/**
 * The fission (invite) entries of the operation resource slots.
 */
object FissionRepository {

    const val SLOT_WIDGET = "global.widget"
    const val SLOT_TOP_BAR_BANNER = "message_page.top_bar.banner"

    /**
     * The enabled entry of the floating widget slot and of the top-bar banner slot (each null when the
     * slot holds none); null when the request fails.
     */
    suspend fun fetchFissionData(): Pair<FissionData?, FissionData?>? {
        val result = ServiceLocator.get(AppConfigApi::class.java)
            .fissionConfig(slotKey = listOf(SLOT_WIDGET, SLOT_TOP_BAR_BANNER))
        val body = (result as? ApiResult.Success)?.body ?: return null
        if (!body.isCodeSuc()) return null
        val slots = body.data.orEmpty()
        fun entryOf(key: String) =
            slots.firstOrNull { it.slotKey == key }?.contents?.firstOrNull { it.enabled() }
        return Pair(entryOf(SLOT_WIDGET), entryOf(SLOT_TOP_BAR_BANNER))
    }
}
