/*
 * Carries a paged, sorted appointments query for one customer at one location, serialized by Gson
 * under the annotated keys.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Default dates are computed at each construction: FromStartDate is today's midnight minus one
 * year, and ToStartDate is yesterday's midnight; paging defaults to page 1 with three items.
 */
data class CustomerAppointmentsRequest(
    @SerializedName(value = "CustomerID")
    val customerID: Long,
    @SerializedName(value = "LocationID")
    val locationID: Long,
    @SerializedName(value = "PageNumber")
    val pageNumber: Int = 1,
    @SerializedName(value = "PageSize")
    val pageSize: Int = 3,
    @SerializedName(value = "access_token")
    val access_token: String,
    @SerializedName(value = "SortBy")
    val sortBy: List<BookerSort> = listOf(byStartDateTime),
    @SerializedName(value = "UsePaging")
    val usePaging: Boolean = true,
    @SerializedName(value = "ShowAppontmentIconFlags")
    val showAppontmentIconFlags: Boolean = false,
    @SerializedName(value = "FromStartDate")
    val fromStartDate: DateTime = DateTime.now().withTimeAtStartOfDay().minusYears(1),
    @SerializedName(value = "ToStartDate")
    val toStartDate: DateTime = DateTime.now().withTimeAtStartOfDay().minusDays(1)
)
