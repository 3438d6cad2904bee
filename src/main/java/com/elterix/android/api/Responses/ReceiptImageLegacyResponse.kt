/*
 * Holds a receipt image response that carries the image inline as a Base64 string, with the same
 * error fields as ReceiptImageResponse.
 */
package com.elterix.android.api.Responses

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Being Serializable, it can be written with Java serialization. base64Image has no default, so
 * the constructor must always be given it, even as null.
 */
data class ReceiptImageLegacyResponse (
        @SerializedName("IsSuccess")
        val isSuccess: Boolean,

        @SerializedName(value= "Base64Image")
        val base64Image: String?,

        @SerializedName("ErrorMessage")
        val errorMessage: String?= null,

        @SerializedName(value = "ErrorCode")
        val errorCode: Int = -1,

        @SerializedName(value = "ArgumentErrors")
        val argumentErrors: List<ArgumentError>? = null

):Serializable
