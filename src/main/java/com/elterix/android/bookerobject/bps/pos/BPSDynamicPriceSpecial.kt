/*
 * Gson model of one special applied to a dynamic price, with toBookerModel copying it into an
 * Order.SpecialsBlock; nullable fields pass through as they are, including nulls, and the nested
 * special goes through its own conversion.
 */
package com.elterix.android.bookerobject.bps.pos

import com.elterix.android.bookerobject.Currency
import com.google.gson.annotations.SerializedName
import com.elterix.android.bookerobject.Order

data class BPSDynamicPriceSpecial(
        @SerializedName("DiscountAmount")
        val discountAmount: Currency?,
        @SerializedName("DisplayName")
        val displayName: String?,
        @SerializedName("Id")
        val id: Long?,
        @SerializedName("Special")
        val special: BPSSpecial?,
        @SerializedName("SpecialId")
        val specialId: Long?,
        @SerializedName("TagDiscountAmount")
        val tagDiscountAmount: Currency?)

/**
 * Called once per entry by BPSDynamicPrice.toBookerModel when it builds the specials array.
 */
fun BPSDynamicPriceSpecial.toBookerModel(): Order.SpecialsBlock{
    val specialBlock = Order.SpecialsBlock()
    specialBlock.setSpecial(this.special?.toBookerModel())
    specialBlock.setSpecialID(this.specialId)
    specialBlock.setTagDiscountAmount(this.tagDiscountAmount)
    specialBlock.setDiscountAmount(this.discountAmount)
    specialBlock.setID(this.id)
    specialBlock.setDisplayName(this.displayName)
    return specialBlock
}
