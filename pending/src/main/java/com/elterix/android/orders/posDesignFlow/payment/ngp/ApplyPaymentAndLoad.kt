/*
 * Charges a card-not-present payment against an order and posts the resulting order to a LiveData
 * as a Resource. A feature check picks between two flows: either add the card payment and close
 * the order once nothing is owed, or authorize the payment and then reload the order. Any failure
 * in either flow is published as a FAILED Resource instead of being thrown.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.payment.hasRemainingBalance
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import resource.Resource

/**
 * Applies a manual card payment to [currentOrder] and publishes the resulting order to [liveData].
 */
internal suspend fun NGPViewModel.applyPaymentAndLoad(
    liveData: MutableLiveData<Resource<Order>>,
    currentOrder: Order,
    payment: Double?,
    tip: Double?,
    storeToCustomerProfile: Boolean,
    paymentAmountTotal: Double
) {
    // Every Throwable lands in the catch below, including the non-null assertions on the card,
    // payment, etag and server responses, so a missing value becomes a FAILED result rather than a
    // crash.
    try {
        if (!isEnableEditOrderFeature()) {
            LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Edit Order Feature disabled for MANUAL")
            // This flow charges paymentAmountTotal, not payment, and needs creditCard to already
            // hold a value.
            val orderResponse = repository.addCreditCardPaymentToOrderV2(
                currentOrder.id,
                paymentAmountTotal,
                tip,
                creditCard.value!!,
                saveCard.value == true,
                null,
                null
            ).order!!
            // A remaining balance keeps the order open, and the order as it stands after the
            // payment is published.
            if (orderResponse.hasRemainingBalance()) {
                LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Has remaining balance, keeping order open");
                liveData.value = Resource(NetworkState.LOADED, orderResponse, null, null)
            } else {
                LogInstrumentation.d("PaymentFlow", "[NGPViewModel] No remaining balance, closing order");
                // Once nothing is owed, the order closes in the same step, and the closed order
                // returned by the server is what observers see.
                val closeResponse = repository.closeOrder(
                    orderResponse.id,
                    false
                )

                liveData.value = Resource(NetworkState.LOADED, closeResponse.order!!, null, null)
            }
        } else {
            LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Edit Order Feature enabled for MANUAL")
            // Falls back from the order's own name to the linked customer's name, then to an empty
            // string, skipping blank values at each step.
            val customerFullName = currentOrder.customerFullName
                .takeIf { !it.isNullOrBlank() }
                ?: currentOrder.customer?.fullName.takeIf { !it.isNullOrBlank() }
                ?: ""
            // Uses the order's customer ID first, then the linked customer's ID, and 0 when
            // neither exists.
            val customerId = currentOrder.customerID
                ?: currentOrder.customer?.id
                ?: 0L

            // Here payment and the order's etag must both be non-null, and the tip is sent as
            // totalTip with the auto-fill flags set.
            val authResponse = repository.authorizePaymentCnp(
                orderId = currentOrder.id.toString(),
                paymentAmount = payment!!,
                eTag = currentOrder.etag!!,
                autoFillTip = true,
                autoFillTipPercentage = true,
                tip = null,
                tipPercentage = null,
                totalTip = tip,
                saveCard = storeToCustomerProfile,
                creditCard = creditCard.value,
                customerFullName = customerFullName,
                customerID = (customerId).toInt()
            )
            // The authorization result is only logged, and both outcomes go on to reload the
            // order.
            if (authResponse.isSuccess) {
                LogInstrumentation.d("PaymentFlow", "[NGPViewModel] CNP authorization successful, getting updated order");
            } else {
                LogInstrumentation.d("PaymentFlow", "[NGPViewModel] CNP authorization failed, getting order anyway");
            }
            // Fetching the order again means the published value is the server's current state,
            // whether or not the authorization succeeded.
            val orderResponse = repository.getOrder(currentOrder.id)
            liveData.value = Resource(NetworkState.LOADED, orderResponse!!, null, null)
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        liveData.value = Resource(NetworkState.FAILED, null, throwable.message, throwable)
    }
}
