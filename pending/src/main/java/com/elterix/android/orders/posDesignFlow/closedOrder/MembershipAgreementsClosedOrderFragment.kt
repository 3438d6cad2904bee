/*
 * Extends the cart's membership agreements fragment, changing only
 * allowMembershipAgreementsWhenOrderClosed, which returns true here; everything else is inherited.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementsCartFragment

class MembershipAgreementsClosedOrderFragment : MembershipAgreementsCartFragment() {

    override fun allowMembershipAgreementsWhenOrderClosed() = true
}
