/*
 * Holds the payment-order query retry count, timeout and retry delays, filled from the remote
 * payOrderQueryConfig JSON when constructed and again on each reload.
 */
package app.config2

import app.config3.RemoteConfig
import com.ixvatia.common.extfun.toLongList
import org.json.JSONObject

/**
 * 支付订单查询配置类
 *
 * @description 管理支付订单查询相关的远程配置参数，包括重试次数、超时时间和重试延迟
 *
 */
class PayOrderQueryConfig {

    /** 最大重试次数 */
    var maxRetryCount: Int = 3

    /** 请求超时时间（毫秒） */
    var timeoutMillis: Long = 3000L

    /** 重试延迟数组（毫秒） */
    var retryDelays: List<Long> = listOf(300L, 700L)

    init {
        load()
    }

    /**
     * 从远程配置中加载支付订单查询参数
     */
    fun load() {
        RemoteConfig.run {
            getConfigValue(
                "payOrderQueryConfig",
                JSONObject()
            ).apply {
                maxRetryCount = optInt("maxRetryCount", 3)
                // Missing keys fall back to built-in values, and these replace the field
                // initializers because init always calls load; a missing timeoutMillis gives 6000.
                timeoutMillis = optLong("timeoutMillis", 6_000L)
                // A missing or non-array retryDelays yields 300 then 700.
                retryDelays = optJSONArray("retryDelays")?.toLongList()
                    ?: listOf(300L, 700L)
            }
        }
    }

    /**
     * 重新加载支付订单查询参数
     */
    fun reload() {
        load()
    }

    companion object {
        /**
         * 创建支付订单查询配置实例
         */
        fun create(): PayOrderQueryConfig {
            return PayOrderQueryConfig()
        }
    }

}
