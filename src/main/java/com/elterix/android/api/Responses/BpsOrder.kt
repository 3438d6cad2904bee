/*
 * Describes an order returned by the API, with each property bound to a capitalized JSON key
 * through Gson's SerializedName. It nests a BPSCustomer, Currency amounts for the discount and
 * totals, a BpsStatus and Joda DateTime timestamps.
 */
package com.elterix.android.api.Responses

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.bps.customer.BPSCustomer
import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

data class BpsOrder(
    @SerializedName("Customer")
    val customer: BPSCustomer,
    @SerializedName("DateCompleted")
    val dateCompleted: DateTime?,
    @SerializedName("DateLastModified")
    val dateLastModified: DateTime?,
    @SerializedName("Discount")
    val discount: Currency,
    @SerializedName("FinalTotal")
    val finalTotal: Currency,
    @SerializedName("GrandTotal")
    val grandTotal: Currency,
    @SerializedName("IsCompleted")
    val isCompleted: Boolean,
    @SerializedName("OrderNumber")
    val orderNumber: String,
    @SerializedName("Status")
    val status: BpsStatus,
    @SerializedName("Id")
    val id: Long,
    @SerializedName("CustomerId")
    val customerId: Long?,
    @SerializedName("ETag")
    val etag: String?

)
