/*
 * Gson-mapped payment line that pairs an Amount and a Method with an optional StoreCredit account;
 * the deposit and hold flags default to false.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class StoreCreditPaymentItem (

    @SerializedName("Amount")
    val amount: Amount,

    @SerializedName("Method")
    val method: Method,

    @SerializedName("CreditAccount")
    val creditAccount: StoreCredit?,

    @SerializedName("IsDeposit")
    val isDeposit: Boolean = false,

    @SerializedName("IsHold")
    val isHold: Boolean = false
)
