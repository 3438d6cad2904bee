/*
 * One substitute entry, linking an identifier and price to a treatment ID.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import com.elterix.android.bookerobject.memberships.Price

class SubstituteItem(
    val identifier: Int,
    val price: Price,
    val treatmentId: Int
) {
}
