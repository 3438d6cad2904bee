/*
 * Gson model of a dynamic price: PascalCase JSON keys map through @field:SerializedName onto
 * nullable properties, so any absent key reads as null. Its toBookerModel extension turns it into
 * an Order.DynamicPriceBlock and converts each special in turn.
 */
package com.elterix.android.bookerobject.bps.pos

import com.elterix.android.bookerobject.Currency
import com.google.gson.annotations.SerializedName

data class BPSDynamicPrice(
        @field:SerializedName("Discount")
        val discount: Currency?,
        @field:SerializedName("FinalPrice")
        val finalPrice: Currency?,
        @field:SerializedName("OriginalPrice")
        val originalPrice: Currency?,
        @field:SerializedName("OriginalTagPrice")
        val originalTagPrice: Currency?,
        @field:SerializedName("Specials")
        val specials: List<BPSDynamicPriceSpecial>?,
        @field:SerializedName("IsFinalPriceOverriden")
        val isFinalPriceOverriden: Boolean?,
        @field:SerializedName("OverrideReasonId")
        val overrideReasonId: Long?,
        @field:SerializedName("ReceiptDisplayPrice")
        val receiptDisplayPrice: Currency?,
        @field:SerializedName("TrackDynamicPrice")
        val trackDynamicPrice: TrackDynamicPrice?)
