/*
 * Gate for network actions: returns whether a connection exists, and shows the disconnect toast
 * when it doesn't.
 */
package com.ixvatia.base.utils

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import com.ixvatia.base.R
import toast.showToast

object NetworkChecker {
    fun checkNetwork(context: Context): Boolean {
        if (!NetworkUtils.isConnected()) {
            context.showToast(R.string.base_network_disconnect)
            return false
        }
        return true
    }
}
