/*
 * Requests one product by SKU along with the access token; both paging and add-on flags default to
 * false.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Defaulted fields sit between the required ones, so a call that leaves any default out must name
 * its arguments.
 */
data class ProductDetailsRequestV1 (
    @SerializedName("AddonsOnly")
    val addonsOnly: Boolean = false,
    @SerializedName("access_token")
    val access_token : String,
    @SerializedName("UsePaging")
    val usePaging: Boolean = false,
    @SerializedName("SKU")
    val sku : String

)
