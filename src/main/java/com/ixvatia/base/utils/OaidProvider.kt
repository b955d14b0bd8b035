/*
 * Gives one device id for the process, cached in memory. The id is read from SpUtils, else from
 * the key-value store, else created as a random UUID. A recovered or new id is written back to
 * SpUtils.
 */
package com.ixvatia.base.utils

import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.utils.SpUtils
import java.util.UUID

object OaidProvider {
    private const val oaidKey: String = "phone_oaid_key"
    @Volatile
    private var oaid: String? = null

    /**
     * Synchronized, so two first calls can't each create and store a different UUID.
     */
    @Synchronized
    fun getOaid(): String {
        if (oaid.isNullOrEmpty()) {
            oaid = SpUtils.getInstance().getString(oaidKey)
            if (oaid.isNullOrBlank()) {
                // Fall back to the other store, then to a fresh random id
                oaid = KeyValueStoreFactory.getStore(BaseApp.getApp()).getString(oaidKey)
                if (oaid.isNullOrBlank()) {
                    oaid = UUID.randomUUID().toString()
                }
                SpUtils.getInstance().put(oaidKey, oaid)
            }
        }

        if (oaid == null) {
            oaid = UUID.randomUUID().toString()
        }
        return oaid!!
    }
}
