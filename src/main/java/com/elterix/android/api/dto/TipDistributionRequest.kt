package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * DTO - tip distribution request
 */
data class TipDistributionRequest (
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("TipDistribution")
    val tipDistribution: ArrayList<ClosedOrderTipDistribution>
)
