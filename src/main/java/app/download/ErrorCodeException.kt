/*
 * A Throwable that carries a mutable integer error code alongside its message.
 */
package app.download

open class ErrorCodeException(var errorCode: Int, message: String) : Throwable(message) {
}
