package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

// ── Transaction Tax Override ──────────────────────────────────────────────────
data class OverrideTaxRequest(
    @SerializedName("access_token")     val access_token: String,
    @SerializedName("ID")               val orderId: Long,
    @SerializedName("TaxItemId")        val taxItemId: Long,
    @SerializedName("NewTaxesAmount")   val newTaxesAmount: Double,
    @SerializedName("OverrideReasonID") val overrideReasonId: Long?,
    @SerializedName("IncludeAllPaymentItems") val includeAllPaymentItems: Boolean = true
)
