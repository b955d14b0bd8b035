/*
 * Allows a path only when every wrapped strategy does, stopping at the first refusal; an empty
 * list allows all.
 */
package com.ixvatia.core_third.ttadsdk.interceptor

class CompositeStrategy(private val strategies: List<InterceptStrategy>) : InterceptStrategy {
    override fun allow(path: String): Boolean {
        return strategies.all { it.allow(path) }
    }

    override fun reset() {
        strategies.forEach { it.reset() }
    }
}
