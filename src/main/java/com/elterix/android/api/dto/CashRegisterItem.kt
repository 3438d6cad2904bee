/*
 * Names a cash register and its device; its ID is optional.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CashRegisterItem(
    @SerializedName("Name") val name: String,
    @SerializedName("DeviceID") val deviceID: String,
    @SerializedName("ID") val iD: String? = null
)
