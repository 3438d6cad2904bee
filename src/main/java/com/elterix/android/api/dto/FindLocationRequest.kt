/*
 * Request body naming an account through the AccountName key, built on AuthenticatedRequest.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class FindLocationRequest(
    @SerializedName("AccountName")
    val accountName: String
    
) : AuthenticatedRequest()
