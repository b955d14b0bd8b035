/*
 * Bridge handler that fetches the product list through CoinsRepository in a coroutine and returns
 * it as a map keyed by productId, with each value flattened by Product.toMap. Any response short
 * of a successful, non-empty one is reported as a -2 failure.
 */
package com.ixvatia.wy.coins.rn.action.business

import app.download.ErrorCodeException
import app.response.ServiceLocator
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wy.coins.data.model.Product
import com.ixvatia.wy.coins.data.repository.CoinsRepository
import com.ixvatia.wy.coins.data.repository.CoinsRepositoryImpl
import kotlinx.coroutines.launch
import timber.log.Timber
import wy.coins.remote.CoinsApi

class ProductInfoAction : BridgeHandler {

    /**
     * Built once per handler instance from the CoinsApi registered in ServiceLocator.
     */
    private val repository: CoinsRepository = CoinsRepositoryImpl(
        apiService = ServiceLocator.get(CoinsApi::class.java)
    )

    override fun execute(
        params: Map<String, Any?>?,
        sync: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        // 成功回调数据: "products" 为 productId 到商品信息的映射
        scope.launch {
            try {
                val productListResponse = repository.getProductList()
                // All three conditions must hold, so a successful call with an empty data list
                // still counts as a failure.
                if (productListResponse is ApiResult.Success && productListResponse.body.isSuc() && productListResponse.body.data.isNotEmpty()) {
                    // Keys keep response order. For ids a, blank, a, the blank one is skipped and
                    // the second a overwrites the first's values while keeping its position.
                    val products = linkedMapOf<String, Map<String, Any?>>()
                    productListResponse.body.data.forEach { product ->
                        if (!product.productId.isNullOrEmpty()) {
                            products[product.productId] = product.toMap()
                        }
                    }
                    onSuccess?.invoke(
                        mapOf("products" to products)
                    )
                    "FetchProductInfos>>>start.getProductList suc .size:${products.size} ".run { if (isNotBlank()) Timber.d(this) }
                    return@launch
                }
                onFailure?.invoke(ErrorCodeException(-2, "fetch product infos failed"))
                "FetchProductInfos>>>start.getProductList failed.".run { if (isNotBlank()) Timber.d(this) }
            } catch (e: Exception) {
                // Only Exception is caught, and its message is carried into the error text.
                onFailure?.invoke(ErrorCodeException(-2, "error:${e.message}"))
            }
        }
    }

    /**
     * Missing ids and names become empty strings and missing numbers become 0.0. The name is read
     * from amount, and type is always empty.
     */
    private fun Product.toMap(): Map<String, Any?> {
        return mapOf(
            "productId" to (productId ?: ""),
            "name" to (amount ?: ""),
            // 折扣
            "discount" to (discount ?: 0.0),
            // 价格
            "price" to (price ?: 0.0),
            // 货币类型
            "currencyCode" to (currencyCode ?: 0.0),
            "type" to ""
        )
    }

}
