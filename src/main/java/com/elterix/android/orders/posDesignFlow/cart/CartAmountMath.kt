package com.elterix.android.orders.posDesignFlow.cart

import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.payment.paymentSelection.PaymentSelectionViewModel

/**
 * Sums and order reads shared by the cart and the payment screens.
 */
object CartAmountMath {

    /**
     * The most a payment may take with its tip: the unpaid tip plus the balance left. The tip must
     * be set; name is the name it is reported under when it is not. Example: a 5.00 tip and a
     * balance of 40.00 allow 45.00.
     */
    @JvmStatic
    fun maxAllowed(tip: Double?, name: String, remaining: Double): Double {
        requireNotNull(tip) { "$name must not be null" }
        return tip + remaining
    }

    /** The order on the payment screen; it must be loaded. */
    @JvmStatic
    fun orderOf(viewModel: PaymentSelectionViewModel): Order = viewModel.order.value!!

    /** The order on the payment screen, or null before it loads. */
    @JvmStatic
    fun currentOrder(viewModel: PaymentSelectionViewModel): Order? = viewModel.order.value

    @JvmStatic
    fun requireOrder(viewModel: PaymentSelectionViewModel): Order = viewModel.order.value!!
}
