/*
 * Gson maps the JSON field "CustomerId" here; the ID may be null.
 */
package com.elterix.android.bookerobject.bps.customer

import com.google.gson.annotations.SerializedName

data class BPSCustomerPaymentOnFile (
    @SerializedName("CustomerId")
    val customerId: Long?
)
