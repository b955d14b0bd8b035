/*
 * Wraps a lambda as a coroutine context element under the CoroutineExceptionHandler key, so
 * uncaught coroutine exceptions reach that lambda with their context.
 */
package app.util2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

//自定义异常处理器上下文元素
class ExceptionHandlerElement(
    private val handler: (CoroutineContext, Throwable) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.invoke(context, exception)
    }
}
