/*
 * A dialog button handler for a loaded order. If the order already has a payment applied, it goes
 * to the cart. Otherwise it asks the view model to update the order's state.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.content.DialogInterface
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.payment.hasPaymentApplied
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import resource.Resource

@Instrumented
class OrderStateDialogAction(
    private val resource: Resource<*>,
    private val fragment: ManageOrdersFragment
) : Function2<DialogInterface, @ParameterName("which") Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        // The dialog is dismissed before either branch runs, so it closes whether the user goes to
        // the cart or the state is updated.
        dialog.dismiss()
        // resource.data must be an Order; any other value throws a ClassCastException here.
        if ((resource.data as Order).hasPaymentApplied()) {
            LogInstrumentation.e("NAVIGATION", "goToCart - Dialog")
            fragment.goToCart()
        } else {
            fragment.viewModel.updateOrderState(resource.data as Order)
        }
    }
}
