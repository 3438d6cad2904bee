/*
 * Gson-mapped JSON reference naming a store credit account by its CreditAccountID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class StoreCredit(
    @SerializedName("CreditAccountID")
    val creditAccountID : Long
)
