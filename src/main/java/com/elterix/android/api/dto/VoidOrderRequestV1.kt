/*
 * Holds the JSON body for voiding an order named by the "ID" field, with the access token sent
 * alongside it.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * excludeApplicableSpecials is sent as true unless the caller passes false.
 */
data class VoidOrderRequestV1(@SerializedName("access_token") val access_token: String,
                              @SerializedName("ID") val orderID: Long,
                              @SerializedName("ExcludeApplicableSpecials") val excludeApplicableSpecials: Boolean = true)
