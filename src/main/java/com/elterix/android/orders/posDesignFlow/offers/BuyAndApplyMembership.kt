package com.elterix.android.orders.posDesignFlow.offers

import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.memberships.Membership

import java.io.Serializable

/**
 * Membership model that holds the the membership object and item for which the membership is being 	purchased
 */
data class BuyAndApplyMembership(val item: Order.ItemBlock, val memberships: Membership) : Serializable
