/*
 * Serializable refund record: creation time, refunded order item, amount and a new payment item
 * ID, all with private setters.
 */
package com.elterix.android.bookerobject

import java.io.Serializable

import org.joda.time.DateTime

class Refund : Serializable {

	var DateCreated: DateTime? = null
		private set

	var OrderItemID: Long? = null
		private set
	var Amount: Currency? = null
		private set

	var NewPaymentItemID: Long? = null
		private set
}
