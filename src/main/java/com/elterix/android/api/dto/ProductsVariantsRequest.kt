/*
 * Describes one product variant line with a quantity and an optional employee ID for commission.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * quantity is a var, so it can change after construction while the other fields stay fixed.
 */
data class ProductsVariantsRequest (
    @SerializedName("ProductVariantID")
    val  productVariantID : Int,
    @SerializedName("CommissionToEmployeeID")
    val commissionToEmployeeID : Long? = null,
    @SerializedName("Quantity")
    var  quantity : Int

)
