/*
 * Extension functions that let a fragment react to order-state results from POSViewModel. A
 * progress dialog shows while loading, and an error toast appears on failure. On success, the
 * returned order picks one of three confirmation dialogs. In each dialog, "yes" stores the order
 * in the view model and moves on to the closed-order screen, the cart or payment, while "no" pops
 * back to the manage-orders screen. setOrderStateHandler must be called once the fragment's view
 * exists, because it observes with viewLifecycleOwner.
 */
package com.elterix.android.orders.posDesignFlow.payment

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import common.Event
import network.NetworkResult

/**
 * One shared tag, so that the LOADED and FAILED branches hide the same dialog that LOADING showed.
 */
const val ORDER_STATE_TAG = "ORDER_STATE_TAG"

fun Fragment.setOrderStateHandler(posViewModel: POSViewModel) {
    posViewModel.orderStateErrorProgress.observe(viewLifecycleOwner) {
        onOrderStateChanged(posViewModel, it)
    }
}

fun Fragment.onOrderStateChanged(posViewModel: POSViewModel, res: Event<*>?) {
    // Returns early when the event or its content is null, so no dialog is shown or hidden.
    val result = res?.getContentIfNotHandled() as NetworkResult<*>? ?: return
    when (result.state) {
        NetworkState.LOADING -> {
            ProgressDialogFragment.showDialog(
                requireActivity().supportFragmentManager,
                ORDER_STATE_TAG
            )
        }

        NetworkState.LOADED -> {
            ProgressDialogFragment.hide(ORDER_STATE_TAG)
            val order = result.data as Order
            // Status ids 2 and 6 are treated as a closed order
            val statusId = order.status?.id?.toInt()
            // Check order matters: status 2 or 6 wins even when orderState id is 2, and a null
            // status falls through to the orderState check.
            when {
                statusId == 2 || statusId == 6 -> handleClosedOrderStateError(posViewModel, order)
                // Throws if orderState or its id is null, since `!!` is applied here.
                order.orderState?.id!! == 2L -> handleOrderStateErrorInPayment(posViewModel, order)
                else -> handleOrderStateErrorInManagement(posViewModel, order)
            }

        }

        NetworkState.FAILED -> {
            Utils.showErrorToastMessage(
                requireActivity(), result.message ?: getString(R.string.something_went_wrong)
            )
            ProgressDialogFragment.hide(ORDER_STATE_TAG)
        }

        else -> {}
    }
}

private fun Fragment.goToPaymentScreen() {
    findNavController().navigate(R.id.order_payments, null, null)
}

private fun Fragment.abandonOrder() {
    // Pops back to manageOrdersFragment and keeps it on the stack, because inclusive is false.
    findNavController().popBackStack(R.id.manageOrdersFragment, false, false)
}

private fun Fragment.handleClosedOrderStateError(posViewModel: POSViewModel, order: Order) {
    context?.showAlertDialog(getString(R.string.error_order_order_state_closed),
        null,
        getString(R.string.yes),
        getString(R.string.no),
        false,
        { dialog, _ ->
            dialog.dismiss()
            posViewModel.setOrder(order)
            findNavController().navigate(R.id.closed_order_navigation, null, null)
        },
        { dialog, _ ->
            dialog.dismiss()
            abandonOrder()
        })

}

private fun Fragment.handleOrderStateErrorInManagement(posViewModel: POSViewModel, order: Order) {
    context?.showAlertDialog(getString(R.string.state_in_management_error),
        null,
        getString(R.string.yes),
        getString(R.string.no),
        false,
        { dialog, _ ->
            posViewModel.setOrder(order)
            dialog.dismiss()
            // Here "yes" returns to the cart instead of opening payment.
            findNavController().popBackStack(R.id.cartFragment, false, false)
        },
        { dialog, _ ->
            dialog.dismiss()
            abandonOrder()
        })
}

private fun Fragment.handleOrderStateErrorInPayment(posViewModel: POSViewModel, order: Order) {
    // The wording depends on hasPayment(order), which is checked before setOrder runs.
    context?.showAlertDialog(getString(
        if (posViewModel.hasPayment(order)) R.string.state_in_payment_error_continue
        else R.string.state_in_payment_error_prevent
    ),
        null,
        getString(R.string.yes),
        getString(R.string.no),
        false,
        { dialog, _ ->
            dialog.dismiss()
            posViewModel.setOrder(order)
            // After setOrder, the no-argument hasPayment() chooses between the payment screen and
            // asking the view model to update the order state.
            if (posViewModel.hasPayment()) goToPaymentScreen()
            else posViewModel.updateOrderState()
        },
        { dialog, _ ->
            dialog.dismiss()
            abandonOrder()
        })
}
