/*
 * Gson-parsed choices for a package item: nullable treatment and treatment category lists.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

data class BPSPackageItemOptions(

    @SerializedName("Treatments")
    val treatments: List<Treatment>?,

    @SerializedName("TreatmentCategories")
    val treatmentCategories: List<TreatmentCategory>?
)
