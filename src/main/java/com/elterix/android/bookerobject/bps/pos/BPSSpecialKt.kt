/*
 * Copies a BPSSpecial into a new Special through its setters.
 */
@file:JvmName("BPSSpecialKt")

package com.elterix.android.bookerobject.bps.pos

import com.elterix.android.bookerobject.Special

fun BPSSpecial.toBookerModel(): Special {
    // Inside apply, this is the new Special, so source names the BPSSpecial.
    val source = this
    return Special().apply {
        this.setId(source.id)
        this.setName(source.name)
        this.setDiscountAmount(source.discountAmount)
        // Missing type or id gives 0.
        this.setDiscountType(source.discountType?.id?.toInt() ?: 0)
        this.setCouponCode(source.couponCode)
        this.setDynamicPriceID(source.dynamicPriceId)
        this.setDescription(source.specialDescription)
    }
}
