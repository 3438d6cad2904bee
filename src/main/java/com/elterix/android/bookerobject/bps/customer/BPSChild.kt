/*
 * Gson-deserialized child record whose fields are all nullable, so absent JSON keys leave nulls
 * that toBookerModel later replaces with defaults; field values arrive keyed by numeric ids
 * written as strings.
 */
package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.elterix.android.bookerobject.crm.CRMValue
import com.google.gson.annotations.SerializedName

data class BPSChild(
    @SerializedName("Id") val id: Long?,
    @SerializedName("Name") val name: String?,
    @SerializedName("ParentIDs") val parentIDs: List<Long>?,
    @SerializedName("Photos") val photos: List<BPSPhoto>?,
    @SerializedName("CustomerType") val customerType: BPSType?,
    @SerializedName("FieldValues") val fieldValues: Map<String, CRMValue>?
)
