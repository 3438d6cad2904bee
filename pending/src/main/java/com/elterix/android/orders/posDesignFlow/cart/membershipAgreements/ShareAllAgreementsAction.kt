/*
 * Turns sharing every agreement of an order into a no-argument callback that forwards to the
 * fragment's view model.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

internal class ShareAllAgreementsAction(
    private val fragment: MembershipAgreementsCartFragment,
    private val oid: Long,
) : Function0<Unit> {
    override fun invoke() {
        fragment.membershipAgreementsViewModel.shareAllAgreements(oid, true, true)
    }
}
