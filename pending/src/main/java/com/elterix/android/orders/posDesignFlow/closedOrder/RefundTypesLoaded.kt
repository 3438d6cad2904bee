/*
 * Handles a loaded refund-types result for ClosedOrderFragment by hiding its progress dialog,
 * storing the refund items and methods in the fragment's view model, then requesting appointment
 * details.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.orders.ProgressDialogFragment
import resource.Resource

/**
 * As a () -> Unit, an instance can be passed as a no-argument callback; it keeps the fragment and
 * resource until invoked.
 */
internal class RefundTypesLoaded(
    private val fragment: ClosedOrderFragment,
    private val resource: Resource<GetOrderRefundTypesResult>
) : () -> Unit {
    override fun invoke() {
        ProgressDialogFragment.hide("ClosedOrderFragment")
        // Throws NullPointerException if resource.data is null; both view-model lists are set
        // before getAppointmentDetails is called.
        fragment.closedOrderViewModel.refundItemsList.value = resource.data!!.refundItems
        fragment.closedOrderViewModel.refundMethods.value = resource.data!!.refundMethods
        fragment.getAppointmentDetails()
    }
}
