/*
 * Works out, for a membership or series offer, how much the order may still use and how often the
 * order already uses it. Both answers come from the order's payment items. The private payments
 * method keeps only the items whose membership benefit or series ID matches the offer. The two
 * public methods read that filtered list.
 */
package com.elterix.android.orders.posDesignFlow.cart

import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem

class POSOrderOffersHelper(private val order: Order) {
    private fun paymentItemBelongsToOffer(paymentItem: PaymentItem, offer: POSOrderItemOffer.OfferedItem): Boolean {
        return when (offer) {
            is POSOrderItemOffer.OfferedItem.Membership -> {
                // IDs are compared after toInt, so a Long 5 matches an Int 5. A null
                // customerMembershipID or seriesID never matches.
                paymentItem.customerMembershipBenefit != null
                        && paymentItem.customerMembershipBenefit.customerMembershipID?.toInt() == offer.offerMembershipID.toInt()
            }
            is POSOrderItemOffer.OfferedItem.Series -> {
                paymentItem.customerSeries != null
                        && paymentItem.customerSeries.seriesID?.toInt() == offer.offerSeriesID.toInt()
            }
        }
    }

    private fun payments(offer: POSOrderItemOffer.OfferedItem): List<PaymentItem> {
        return order.payment.paymentItems.filter { paymentItemBelongsToOffer(it, offer) }
    }

    fun availableQuantity(offer: POSOrderItemOffer.OfferedItem): BookerAvailableQuantity {
        val paymentItems = payments(offer)
        // When no payment item matches the offer, the result is Unlimited rather than a count.
        if (paymentItems.isEmpty()) {
            return BookerAvailableQuantity.Unlimited
        }
        // Only the first matching item is read. For example, three items on series 4 report the
        // first item's quantityRemaining.
        val paymentItem = paymentItems.first()
        return when (offer) {
            is POSOrderItemOffer.OfferedItem.Membership -> {
                val member = paymentItem.customerMembershipBenefit
                if (member?.isUnlimited == true) {
                    BookerAvailableQuantity.Unlimited
                } else {
                    // A missing benefit or a null availableQuantity gives Limited(0).
                    val availableQuantity = member?.availableQuantity?.toInt() ?: 0
                    BookerAvailableQuantity.Limited(availableQuantity)
                }
            }
            is POSOrderItemOffer.OfferedItem.Series -> {
                // A null customerSeries or quantityRemaining gives Limited(0).
                val availableQuantity = paymentItem.customerSeries?.quantityRemaining ?: 0
                BookerAvailableQuantity.Limited(availableQuantity)
            }
        }
    }

    /**
     * Counts matching payment items. For example, two items paid with membership 7 give 2.
     */
    fun usedQuantity(offer: POSOrderItemOffer.OfferedItem): Int {
        return payments(offer).size
    }
}
