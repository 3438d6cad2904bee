/*
 * Holds a receipt image response that points to the image by URL instead of carrying it, along
 * with success and error details.
 */
package com.elterix.android.api.Responses

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable allows Java serialization. url must always be passed, possibly as null, while
 * errorCode falls back to -1.
 */
data class ReceiptImageResponse (
        @SerializedName("IsSuccess")
        val isSuccess: Boolean,

        @SerializedName(value= "Url")
        val url: String?,

        @SerializedName("ErrorMessage")
        val errorMessage: String?= null,

        @SerializedName(value = "ErrorCode")
        val errorCode: Int = -1,

        @SerializedName(value = "ArgumentErrors")
        val argumentErrors: List<ArgumentError>? = null

):Serializable
