/*
 * Holds one JSON response with a success flag, a list of BpsOrder results, a total count, a
 * continuation token and error details. Gson matches each capitalized key in @SerializedName to
 * its property.
 */
package com.elterix.android.api.Responses

import com.google.gson.annotations.SerializedName

/**
 * Constructor defaults apply only when those arguments are left out: totalCount 0, errorCode -1,
 * errorMessage and argumentErrors null.
 */
data class BpsOrderResult(

    @SerializedName(value = "IsSuccess")
    val isSuccess: Boolean,

    @SerializedName(value = "ContinuationToken")
    val continuationToken: String?,

    @SerializedName(value = "TotalCount")
    val totalCount: Int? = 0,

    @SerializedName(value = "Results")
    val results: List<BpsOrder>,

    @SerializedName(value = "ErrorMessage")
    val errorMessage: String?= null,

    @SerializedName(value = "ErrorCode")
    val errorCode: Int = -1,

    @SerializedName(value = "ArgumentErrors")
    val argumentErrors: List<ArgumentError>? = null

    )
