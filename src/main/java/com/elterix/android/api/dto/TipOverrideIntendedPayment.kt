package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO - FlatAmount field with the intended tip amount, or null
 */
data class TipOverrideIntendedPayment (
    @SerializedName("FlatAmount")
    val flatAmount: Double?
)
