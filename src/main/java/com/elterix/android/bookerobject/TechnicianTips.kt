/*
 * Tip amount for one employee on an order item; only orderItemID has a public setter.
 */
package com.elterix.android.bookerobject

import java.io.Serializable

class TechnicianTips : Serializable {
	var employeeID: Long? = null
		private set

	var tipAmount: Currency? = null
		private set

	var orderItemID: Long? = null
	var orderItem: Order.ItemBlock? = null
		private set
}
