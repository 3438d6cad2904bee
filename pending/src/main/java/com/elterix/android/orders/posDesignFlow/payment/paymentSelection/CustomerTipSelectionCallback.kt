/*
 * Handles a chosen tip amount: it first removes the "selected_tip_amount" key from the state
 * reached through the last element of the controller's g collection, then passes a non-null amount
 * on to the fragment.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import androidx.navigation.NavController
import com.elterix.android.bookerobject.Currency

internal class CustomerTipSelectionCallback(
    private val navController: NavController,
    private val fragment: PaymentSelectionFragmentV2,
) : Function1<Currency?, Unit> {
    override fun invoke(amount: Currency?) {
        val prevEntry = navController.g.lastOrNull()
        // Clears the stored tip result from the current entry's saved state
        prevEntry?.A0?.value?.let { handle ->
            val value = handle.a.remove("selected_tip_amount")
            handle.c.remove("selected_tip_amount")?.let { it.m = null }
            handle.d.remove("selected_tip_amount")
            value as Currency?
        }
        // A null amount only clears the key, and the fragment is not called.
        amount?.let { fragment.handleCustomerTipSelection(it) }
    }
}
