/*
 * Credit card data read from JSON under capitalized keys, with every field nullable so absent keys
 * leave null. The type reuses BPSType from the calendar package, and the address nests a
 * BpsCardAddress alongside a separate billingZip field.
 */
package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class BpsCreditCard(
        @SerializedName("Type")
        val type: BPSType?,
        @SerializedName("Number")
        val number: String?,
        @SerializedName("NameOnCard")
        val nameOnCard: String?,
        @SerializedName("ExpirationDate")
        val expirationDate: DateTime?,
        @SerializedName("SecurityCode")
        val securityCode: String?,
        @SerializedName("Address")
        val address: BpsCardAddress?,
        @SerializedName("DynamoSwipeData")
        val dynamoSwipeData: String?,
        @SerializedName("BillingZip")
        val billingZip: String?)
