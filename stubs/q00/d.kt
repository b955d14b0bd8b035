// Shortened name of the ThreadSafe annotation (served infer-annotation), handed on to the real one.
package q00

typealias d = com.facebook.infer.annotation.ThreadSafe
