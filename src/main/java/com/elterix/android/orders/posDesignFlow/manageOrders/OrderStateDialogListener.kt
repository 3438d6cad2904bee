/*
 * Handles the order-state dialog's button by dismissing the dialog. If the order in the result
 * already has a payment applied, it sends the user to the cart. Otherwise it passes the order to
 * the fragment's view model updateOrderState. The result's data must be an Order, or the cast
 * fails.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.content.DialogInterface
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.payment.hasPaymentApplied
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import network.NetworkResult

class OrderStateDialogListener(
    private val resource: NetworkResult<*>,
    private val fragment: ManageOrdersFragment
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if((resource.data as Order).hasPaymentApplied())
        {
            LogInstrumentation.e("NAVIGATION", "goToCart - Dialog")
            fragment.goToCart()
        }else {
            fragment.viewModel.updateOrderState(resource.data as Order)
        }
    }
}
