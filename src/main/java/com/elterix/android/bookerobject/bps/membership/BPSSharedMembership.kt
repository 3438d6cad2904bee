/*
 * Gson model pairing a customer id and name under the keys CustomerId and CustomerName; absent
 * keys read as null.
 */
package com.elterix.android.bookerobject.bps.membership

import com.google.gson.annotations.SerializedName

data class BPSSharedMembership(
        @field:SerializedName("CustomerId")
        val customerId: Long?,
        @field:SerializedName("CustomerName")
        val customerName: String?)
