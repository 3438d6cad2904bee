package com.elterix.android.api.Responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Default object to be returned when the backend return a general response.
 *
 * @param isSuccess,when the response was successful
 * @param errorMessage,message in case the response was not successful
 * @param errorCode,code to know the reason of the general error
 */
data class BookerResponse(
        @SerializedName("IsSuccess")
        var isSuccess: Boolean?,

        @SerializedName("ErrorMessage")
        var errorMessage: String?,

        @SerializedName("ErrorCode")
        var errorCode: Int?,

        @SerializedName("ArgumentErrors")
        var argumentErrors: List<ArgumentError>?
) : Serializable
