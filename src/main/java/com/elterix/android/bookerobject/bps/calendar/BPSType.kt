/*
 * Gson-bound id and name pair, both nullable with non-null defaults.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

data class BPSType(
    @SerializedName("Id") val id: Long? = 0,
    @SerializedName("Name") val name: String? = ""
)
