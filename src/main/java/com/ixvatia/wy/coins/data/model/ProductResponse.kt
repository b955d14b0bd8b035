/*
 * Gson wrapper for a product list, which is null when absent.
 */
package com.ixvatia.wy.coins.data.model

import com.google.gson.annotations.SerializedName

data class ProductResponse(
    @SerializedName("productList")
    val productList: List<Product>?
)
