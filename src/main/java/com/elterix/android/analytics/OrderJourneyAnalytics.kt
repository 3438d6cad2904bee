/*
 * Turns POS order-journey outcomes into named analytics events. Each public tracker builds an
 * attribute map with paramsOf, keyed by order ID plus either an item type, a payment method, or a
 * share scope and membership level, and hands it to track, which forwards the event name and map
 * to Analytics.recordEvent. Failure variants go through trackFailure, which adds the message under
 * "Error". The object keeps no state, so its methods can be called in any order.
 */
package com.elterix.android.analytics

import analytics.Analytics
import com.elterix.android.analytics.PosMembershipAgreementAnalytics.ShareScope
import com.elterix.android.analytics.PosOrderJourneyAnalytics.ItemType
import com.elterix.android.analytics.PosOrderJourneyAnalytics.PaymentMethod

/**
 * Records the events of the POS order journey (items added, payments taken, membership agreements
 * shared and signed) through [Analytics].
 */
object OrderJourneyAnalytics {

    /**
     * These strings are the event names sent to Analytics, and each success event has a matching
     * failure event.
     */
    private const val ITEM_ADDED = "POS - Item Added"
    private const val ITEM_ADD_FAILED = "POS - Item Add Failed"
    private const val PAYMENT_ADDED = "POS - Payment Added"
    private const val PAYMENT_FAILED = "POS - Payment Failed"
    private const val AGREEMENT_SHARED = "POS - Agreement Shared"
    private const val AGREEMENT_SHARE_FAILED = "POS - Agreement Share Failed"

    /** Builds event attributes; each value is recorded as its text. */
    fun paramsOf(vararg params: Pair<String, Any?>): Map<String, String?> =
        params.associate { (key, value) -> key to value?.toString() }

    /**
     * Takes the map first and the name second, the reverse of trackFailure, and passes the map on
     * as given.
     */
    fun track(params: Map<String, String?>, eventName: String) {
        Analytics.recordEvent(eventName, params)
    }

    /**
     * Map plus a pair returns a new map in which "Error" is added or replaced, so a caller key
     * named Error is overwritten; a null message is kept as a null value.
     */
    fun trackFailure(eventName: String, message: String?, params: Map<String, String?>) {
        track(params + ("Error" to message), eventName)
    }

    /**
     * The order ID is recorded as its decimal text, so 42L becomes "42", and the item type
     * contributes its label.
     */
    fun trackItemAdded(orderId: Long, itemType: ItemType) {
        track(paramsOf("Order ID" to orderId, "Item Type" to itemType.label), ITEM_ADDED)
    }

    fun trackItemFailed(orderId: Long, itemType: ItemType, message: String?) {
        trackFailure(ITEM_ADD_FAILED, message, paramsOf("Order ID" to orderId, "Item Type" to itemType.label))
    }

    fun trackPayment(orderId: Long, paymentMethod: PaymentMethod) {
        track(paramsOf("Order ID" to orderId, "Payment Method" to paymentMethod.label), PAYMENT_ADDED)
    }

    fun trackPaymentFailure(orderId: Long, paymentMethod: PaymentMethod, message: String?) {
        trackFailure(PAYMENT_FAILED, message, paramsOf("Order ID" to orderId, "Payment Method" to paymentMethod.label))
    }

    /**
     * The membership level ID is recorded as text next to the scope's label.
     */
    fun trackShare(orderId: Long, scope: ShareScope, membershipLevelId: Long) {
        track(
            paramsOf("Order ID" to orderId, "Scope" to scope.label, "Membership Level ID" to membershipLevelId),
            AGREEMENT_SHARED,
        )
    }

    fun trackShareFailure(orderId: Long, scope: ShareScope, membershipLevelId: Long, message: String?) {
        trackFailure(
            AGREEMENT_SHARE_FAILED,
            message,
            paramsOf("Order ID" to orderId, "Scope" to scope.label, "Membership Level ID" to membershipLevelId),
        )
    }

    // Other names callers use for the members above.
    fun trackAdded(orderId: Long, itemType: ItemType) = trackItemAdded(orderId, itemType)
    /**
     * Each alias delegates unchanged, so its events cannot be told apart from those of the direct
     * call.
     */
    fun logSuccess(orderId: Long, itemType: ItemType) = trackItemAdded(orderId, itemType)
    fun trackFailed(orderId: Long, itemType: ItemType, message: String?) = trackItemFailed(orderId, itemType, message)
    fun trackItemAddFailed(orderId: Long, itemType: ItemType, message: String?) = trackItemFailed(orderId, itemType, message)
    fun logFailure(orderId: Long, itemType: ItemType, message: String?) = trackItemFailed(orderId, itemType, message)
    fun logPaymentSuccess(orderId: Long, paymentMethod: PaymentMethod) = trackPayment(orderId, paymentMethod)
    fun logPaymentFailure(orderId: Long, paymentMethod: PaymentMethod, message: String?) =
        trackPaymentFailure(orderId, paymentMethod, message)
    fun logShareSuccess(orderId: Long, scope: ShareScope, membershipLevelId: Long) =
        trackShare(orderId, scope, membershipLevelId)
    fun logShareFailure(orderId: Long, scope: ShareScope, membershipLevelId: Long, message: String?) =
        trackShareFailure(orderId, scope, membershipLevelId, message)
}
