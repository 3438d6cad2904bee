/*
 * Request body for employee groups, keyed by numeric LocationID and built on AuthenticatedRequest.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class GetEmployeeGroupsRequest(
    @SerializedName("LocationID")
    val locationId: Long
) : AuthenticatedRequest()
