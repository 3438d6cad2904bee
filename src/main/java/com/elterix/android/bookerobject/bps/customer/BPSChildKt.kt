/*
 * Maps a BPSChild onto a new CRMChild, turning each null field into 0 or an empty list and
 * converting nested photos one by one.
 */
package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.crm.CRMChild
import com.elterix.android.bookerobject.crm.CRMFieldValue

fun BPSChild.toBookerModel() = CRMChild().apply {
    setiD(id ?: 0)
    name = this@toBookerModel.name ?: ""
    parentIDs = this@toBookerModel.parentIDs ?: listOf()
    photos = this@toBookerModel.photos?.map { it.toBookerModel() } ?: listOf()
    customerTypeID = customerType?.id ?: 0
    // Map keys are parsed with toLong, so a non-numeric key throws NumberFormatException.
    fieldValues = this@toBookerModel.fieldValues?.map { CRMFieldValue(it.key.toLong(), it.value) } ?: listOf()
}
