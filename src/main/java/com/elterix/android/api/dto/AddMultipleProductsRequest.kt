/*
 * Carries a batch of product variants to add to one order in a single request.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Each list element is written as its own object inside the ProductVariants array.
 */
data class AddMultipleProductsRequest(
        @SerializedName("ProductVariants")
        val productVariants: ArrayList<ProductsVariantsRequest>,

        @SerializedName("access_token")
        val access_token: String,

        @SerializedName("OrderID")
        val orderId: Long
)
