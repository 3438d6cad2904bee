/*
 * Gson-mapped location result extending BookerResult: ID, AccountName and BusinessName are typed
 * non-null, while TimeZone, Address and ClosedDates are nullable, so callers must handle null when
 * those keys are absent or null in the JSON.
 */
package com.elterix.android.api.dto

import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Address
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class FindLocationResponse(
    @SerializedName("ID")
    val id: String,

    @SerializedName("AccountName")
    val accountName: String,

    @SerializedName("BusinessName")
    val businessName: String,

    @SerializedName("TimeZone")
    val timeZone: TimeZone?,

    @SerializedName("Address")
    val address: Address?,

    @SerializedName("ClosedDates")
    val closedDates: List<DateTime>?

) : BookerResult()
