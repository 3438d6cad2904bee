/*
 * Gson-parsed package entry: an original treatment ID plus its optional treatment or category
 * choices.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

data class BPSPackageItem(
    @SerializedName("OriginalTreatmentID")
    val originalTreatmentID: Int?,

    @SerializedName("PackageItemOptions")
    val packageItemOptions: BPSPackageItemOptions?

)
