/*
 * Holds a customer's first and last visit times, which Gson reads from JSON as nullable Joda
 * DateTimes.
 */
package com.elterix.android.bookerobject.bps.customer

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class BPSCustomerStats (
    @SerializedName("DateOfFirstVisit")
    val dateOfFirstVisit: DateTime?,
    @SerializedName("DateOfLastVisit")
    val dateOfLastVisit: DateTime?
)
