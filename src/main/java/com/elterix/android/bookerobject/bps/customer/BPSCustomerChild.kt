/*
 * Holds a customer child record as read from JSON. Gson maps each capitalized key to a property,
 * and any absent key leaves that property null, including the photo and field-value lists.
 */
package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.elterix.android.bookerobject.crm.CRMFieldValue
import com.google.gson.annotations.SerializedName

data class BPSCustomerChild(
    @SerializedName("Id") val id: Long?,
    @SerializedName("Name") val name: String?,
    @SerializedName("ParentIDs") val parentIDs: List<Long>?,
    @SerializedName("Photos") val photos: List<BPSPhoto>?,
    @SerializedName("CustomerType") val customerType: BPSType?,
    @SerializedName("FieldValues") val fieldValues: List<CRMFieldValue>?
)
