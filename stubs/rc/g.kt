// Shortened name of Fresco's SerialExecutorService (served fbcore 3.1.3).
package rc

typealias g = com.facebook.common.executors.SerialExecutorService
