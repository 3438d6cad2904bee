package com.elterix.android.orders.posDesignFlow.offers

import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Series
import com.elterix.android.bookerobject.memberships.Membership

import java.io.Serializable

/**
 * Offers model that holds the list of series and item for which the series is being purchased
 */
data class Offers(val item: Order.ItemBlock, val series: List<Series>? = null, val memberships: List<Membership>? = null) :
	Serializable
