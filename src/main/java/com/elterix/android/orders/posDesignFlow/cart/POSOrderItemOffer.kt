/*
 * Closed set of offers a cart item's payment can match. Each offer is a membership or a series,
 * identified by a numeric ID.
 */
package com.elterix.android.orders.posDesignFlow.cart

sealed class POSOrderItemOffer {
    sealed class OfferedItem : POSOrderItemOffer() {
        data class Membership(val offerMembershipID: Number) : OfferedItem()
        data class Series(val offerSeriesID: Number) : OfferedItem()
    }
}
