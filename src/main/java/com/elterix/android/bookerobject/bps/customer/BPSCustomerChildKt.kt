/*
 * Converts a JSON-side customer child into a CRMChild by copying its fields onto a new instance.
 */
@file:JvmName("BPSCustomerChildKt")

package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.crm.CRMChild

fun BPSCustomerChild.toBookerModel(): CRMChild {
    return CRMChild().also {
        it.setiD(id)
        it.parentIDs = parentIDs
        it.fieldValues = fieldValues
        it.customerTypeID = customerType?.id ?: 0L
        it.name = name
        // Absent photos give an empty ArrayList rather than null.
        it.photos = ArrayList(photos?.map { photo -> photo.toBookerModel() } ?: emptyList())
        it.customerTypeID = customerType?.id ?: 0L
    }
}
