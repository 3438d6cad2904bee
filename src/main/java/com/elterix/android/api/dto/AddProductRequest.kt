/*
 * Gson request body adding a product variant to an order; the quantity is a Double, so fractional
 * quantities can be sent.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class AddProductRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("OrderID") val orderId: Long,
    @SerializedName("ProductVariantID") val variantId: Long,
    @SerializedName("Quantity") val quantity: Double
)
