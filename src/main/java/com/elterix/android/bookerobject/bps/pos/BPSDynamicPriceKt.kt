/*
 * Builds an Order.DynamicPriceBlock from a BPSDynamicPrice, converting nested specials and
 * tracking data and passing the currency amounts and override reason through unchanged.
 */
package com.elterix.android.bookerobject.bps.pos

import com.elterix.android.bookerobject.Order

fun BPSDynamicPrice.toBookerModel(): Order.DynamicPriceBlock {
    val dynamicPriceBlock = Order.DynamicPriceBlock().apply {
        // A null specials list yields an empty ArrayList, never null.
        setSpecialsBlockArray(ArrayList(this@toBookerModel.specials?.map { it.toBookerModel() } ?: emptyList()))
        setFinalPrice(this@toBookerModel.finalPrice)
        setOriginalPrice(this@toBookerModel.originalPrice)
        setDiscount(this@toBookerModel.discount)
        setFinalPriceOverriden(this@toBookerModel.isFinalPriceOverriden ?: false)
        setOverrideReasonID(this@toBookerModel.overrideReasonId)
        // Tracking is set only when present; otherwise the block keeps its default.
        this@toBookerModel.trackDynamicPrice?.let {
            setTrackDynamicPrice(Order.TrackDynamicPrice(it.trackCampaignId))
        }
    }

    return dynamicPriceBlock
}
