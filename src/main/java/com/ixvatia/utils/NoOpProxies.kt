package com.ixvatia.utils

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/** 供直接使用的 InvocationHandler，忽略所有调用 */
val handler: InvocationHandler = InvocationHandler { _, _, _ ->
    Unit
}

/**
 * 创建一个泛型的无操作代理实例。
 * 所有接口方法都不会有任何效果
 * 调用者可使用无类型擦除的方式获取具体接口实例：
 *
 * ```kotlin
 * val callback = newNoOpProxy<Runnable>()
 * ```
 */
inline fun <reified T : Any> newNoOpProxy(): T = Proxy.newProxyInstance(
    T::class.java.classLoader,
    arrayOf(T::class.java),
    handler
) as T

/** The handler above, under the names its callers use. */
object NoOpProxies {
    fun getHandler(): InvocationHandler = handler

    fun noOpHandler(): InvocationHandler = handler
}
