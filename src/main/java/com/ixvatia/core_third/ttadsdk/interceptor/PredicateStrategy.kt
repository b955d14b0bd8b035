/*
 * Delegates the decision to the supplied function and keeps no state, so reset does nothing.
 */
package com.ixvatia.core_third.ttadsdk.interceptor

class PredicateStrategy(val predicate: (String) -> Boolean) : InterceptStrategy {
    override fun allow(path: String): Boolean {
        return predicate(path)
    }

    override fun reset() {
        // No state to reset
    }
}
