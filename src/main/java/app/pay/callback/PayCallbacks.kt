/*
 * Holds one payment step's three optional handlers. They can be set as properties or through the
 * assign methods, usually inside the block that PayCallbackHub applies to a new instance.
 */
package app.pay.callback

// PayCallbacks 定义单个支付步骤的成功、数据和失败回调
class PayCallbacks {
    // 成功的回调处理函数
    var successHandler: (() -> Unit)? = null
    // 获取数据的回调处理函数
    var dataHandler: ((details: String) -> Unit)? = null
    // 失败的回调处理函数
    var failureHandler: ((errCode: Int, errProductId: String?, errMessage: Throwable?, validationResult: Pair<Int, String>?) -> Unit)? =
        null

    // 提供一个方法用于快速设置失败处理函数
    fun assignFailureHandler(block: (errCode: Int, errProductId: String?, errMessage: Throwable?, validationResult: Pair<Int, String>?) -> Unit) {
        // Replaces any earlier failure handler, since each instance keeps only one.
        this.failureHandler = block
    }

    // 提供一个方法用于快速设置成功处理函数
    fun assignSuccessHandler(block: () -> Unit) {
        // Replaces any earlier success handler.
        this.successHandler = block
    }

    // 提供一个方法用于快速设置数据处理函数
    fun assignDataHandler(block: (details: String) -> Unit) {
        // Replaces any earlier data handler.
        this.dataHandler = block
    }
}
