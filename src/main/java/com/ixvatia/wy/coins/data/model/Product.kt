/*
 * Gson model of one purchasable product. Every field is nullable, so keys absent from the JSON
 * stay null.
 */
package com.ixvatia.wy.coins.data.model

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("productId")
    val productId: String?,
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("price")
    val price: Double?,
    @SerializedName("discount")
    val discount: Double?,

    @SerializedName("currencyCode")
    val currencyCode: String?
)
