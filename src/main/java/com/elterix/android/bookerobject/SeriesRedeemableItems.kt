/*
 * Immutable description of one item a series can be redeemed against, with Gson mapping each
 * property from its PascalCase JSON key.
 */
package com.elterix.android.bookerobject

import com.google.gson.annotations.SerializedName

data class SeriesRedeemableItems (
    @SerializedName("AdhocCategoryID") val adhocCategoryID: Long? = null,
    @SerializedName("BookableID") val bookableID: Long? = null,
    @SerializedName("PackageID") val packageID: Long? = null,
    @SerializedName("TreatmentCategoryID") val treatmentCategoryID: Long? = 111,
    @SerializedName("TreatmentCategoryName") val treatmentCategoryName: String? = null,
    @SerializedName("TreatmentID") val treatmentID: Long? = null,
    @SerializedName("TreatmentName") val treatmentName: String? = null,
    @SerializedName("TreatmentSubCategoryID") val treatmentSubCategoryID: Long? = null
) : java.io.Serializable
