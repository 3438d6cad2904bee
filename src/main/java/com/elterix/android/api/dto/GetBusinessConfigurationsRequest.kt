/*
 * Request body for business configurations, keyed by numeric LocationID and built on
 * AuthenticatedRequest.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class GetBusinessConfigurationsRequest(
    @SerializedName("LocationID")
    val locationId: Long
) : AuthenticatedRequest()
