/*
 * Permits every path and keeps no state, so reset does nothing.
 */
package com.ixvatia.core_third.ttadsdk.interceptor

class AllowAllStrategy : InterceptStrategy {
    override fun allow(path: String): Boolean {
        return true
    }

    override fun reset() {
        // No state to reset
    }
}
