/*
 * Gson payload for creating a cash register under a location ID, extending AuthenticatedRequest.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreateCashRegisterRequest(
    @SerializedName("CashRegister") val cashRegister: CashRegisterItem,
    @SerializedName("LocationID") val LocationID: Long
) : AuthenticatedRequest()
