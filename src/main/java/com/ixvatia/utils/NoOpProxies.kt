/*
 * Builds dynamic proxies that implement an interface while doing nothing. The handler answers
 * equals, hashCode and toString by proxy identity and returns a zero-like default for every other
 * method. newNoOpProxy applies it to a reified interface type.
 */
package com.ixvatia.utils

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/** 供直接使用的 InvocationHandler，忽略所有调用 */
val handler: InvocationHandler = InvocationHandler { proxy, method, args ->
    when {
        // equals is true only when the argument is this same proxy object.
        method.name == "equals" && method.parameterTypes.size == 1 -> proxy === args?.get(0)
        method.name == "hashCode" && method.parameterTypes.isEmpty() -> System.identityHashCode(proxy)
        method.name == "toString" && method.parameterTypes.isEmpty() ->
            "NoOpProxy@" + Integer.toHexString(System.identityHashCode(proxy))
        else -> defaultValue(method.returnType)
    }
}

/**
 * Primitive return types get a typed zero, because a proxy returning null for them throws. Void,
 * object and boxed types get null.
 */
private fun defaultValue(type: Class<*>): Any? = when (type) {
    Boolean::class.javaPrimitiveType -> false
    Byte::class.javaPrimitiveType -> 0.toByte()
    Short::class.javaPrimitiveType -> 0.toShort()
    Char::class.javaPrimitiveType -> '\u0000'
    Int::class.javaPrimitiveType -> 0
    Long::class.javaPrimitiveType -> 0L
    Float::class.javaPrimitiveType -> 0f
    Double::class.javaPrimitiveType -> 0.0
    else -> null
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
