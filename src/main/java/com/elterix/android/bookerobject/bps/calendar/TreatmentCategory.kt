/*
 * Gson wrapper holding a single category id read from TreatmentCategoryId.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

data class TreatmentCategory(
    @SerializedName("TreatmentCategoryId") val id: Long
)
