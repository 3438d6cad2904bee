/*
 * Carries the scope of one membership benefit, read by Gson from PascalCase JSON keys: an
 * all-treatments flag and optional treatment, product and class category ids.
 */
package com.elterix.android.bookerobject.memberships

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these values, but an explicit
 * JSON null still sets applicableToAllTreatments to null.
 */
data class MembershipBenefitItem(
    @SerializedName("ApplicableToAllTreatments")
    val applicableToAllTreatments: Boolean? = false,

    @SerializedName("ClassCategoryId")
    val classCategoryId: Long? = null,

    @SerializedName("ProductCategoryId")
    val productCategoryId: Long? = null,

    @SerializedName("ProductId")
    val productId: Long? = null,

    @SerializedName("ProductSubCategoryId")
    val productSubCategoryId: Long? = null,

    @SerializedName("TreatmentCategoryId")
    val treatmentCategoryId: Long? = null,

    @SerializedName("TreatmentId")
    val treatmentId: Long? = null,

    @SerializedName("TreatmentSubCategoryId")
    val treatmentSubCategoryId: Long? = null
) : java.io.Serializable
