/*
 * Gson-mapped child entry holding just an optional Name value.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class BPSCustomerChild(
    @SerializedName("Name") val name: String? = null
)
