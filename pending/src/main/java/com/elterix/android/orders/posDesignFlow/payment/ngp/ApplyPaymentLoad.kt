/*
 * Charges the order's selected saved customer card and publishes the outcome to liveData as a
 * Resource2<Order>. viewModel.isEnableEditOrderFeature() and the POS_USE_NEW_AUTH_FLOW_FOR_MBP
 * flag select the call. One path runs a card-not-present authorization and then re-reads the
 * order. The other paths call addV2CustomerCreditCardPaymentToOrder, and when edit order is off
 * the paid order may then be closed. Every branch assigns result, and any throwable raised inside
 * the outer try is published as a FAILED resource instead of reaching the caller.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp

import androidx.lifecycle.j0_2
import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.payment.hasRemainingBalance
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import resource.Resource2

/**
 * payment is the amount sent to the authorization call and must be non-null on that path, while
 * the addV2 calls charge paymentAmountTotal; tip is passed as gratuity on every path.
 */
suspend fun applyPaymentLoad(
    liveData: j0_2<Resource2<Order>>,
    viewModel: NGPViewModel,
    currentOrder: Order,
    payment: Double?,
    tip: Double?,
    storeToCustomerProfile: Boolean,
    paymentAmountTotal: Double
) {
    try {
        val isEnableEditOrderFeature = viewModel.isEnableEditOrderFeature()
        LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Edit Order Feature ${if (isEnableEditOrderFeature) "enabled" else "disabled"} for CARD_ON_FILE")

        // Every branch below assigns this, but the addV2 responses may carry a null order, which
        // is checked only when the resource is built.
        var result: Order?
        if (isEnableEditOrderFeature) {
            if (FeatureFlag.POS_USE_NEW_AUTH_FLOW_FOR_MBP.isFeatureEnabled()) {
                LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Using NEW_AUTH_FLOW_FOR_MBP for CARD_ON_FILE")
                var authCompleted = false
                try {
                    LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Calling authorizePaymentCnp API")
                    // Takes the first non-blank name, so a blank customerFullName such as "  "
                    // falls through to customer.fullName, and an empty string is sent when both
                    // are null or blank.
                    val customerName =
                        currentOrder.customerFullName?.takeIf { it.isNotBlank() }
                            ?: currentOrder.customer?.fullName?.takeIf { it.isNotBlank() } ?: ""
                    // Falls back to 0 when neither the order nor its customer carries an id.
                    val customerID = currentOrder.customerID?.toInt() ?: currentOrder.customer?.id?.toInt() ?: 0

                    // A null payment, etag or selected card throws here, before authCompleted is
                    // set, so the catch below takes the addV2 fallback for those cases too.
                    val authResponse = viewModel.repository.authorizePaymentCnp(
                        orderId = currentOrder.id.toString(),
                        amount = payment!!,
                        etag = currentOrder.etag!!,
                        async = true,
                        privateWebId = true,
                        customerCreditCardID = viewModel.customerCreditCard.d()!!.getiD().toString(),
                        cvv2 = null,
                        gratuity = tip,
                        saveThisCardToCustomer = storeToCustomerProfile,
                        customerName = customerName,
                        customerID = customerID
                    )
                    authCompleted = true

                    // Both outcomes re-read the order with getOrder, so result reflects the
                    // server's state either way; isSuccess only selects the log message.
                    result = if (authResponse.isSuccess()) {
                        LogInstrumentation.d("PaymentFlow", "[NGPViewModel] CNP authorization successful, getting updated order")
                        viewModel.repository.getOrder(currentOrder.id)
                    } else {
                        LogInstrumentation.d("PaymentFlow", "[NGPViewModel] CNP authorization failed, getting order anyway")
                        viewModel.repository.getOrder(currentOrder.id)
                    }
                } catch (authException: Exception) {
                    // Only an exception thrown before the authorization returns reaches this
                    // fallback; a non-success response is handled above, and a failed re-read is
                    // reported as FAILED. The fallback charges paymentAmountTotal rather than payment.
                    if (authCompleted) throw authException
                    LogInstrumentation.d("PaymentFlow", "[NGPViewModel] CNP authorization exception, falling back to regular payment flow: ${authException.message}")
                    // Fallback to regular payment flow
                    val res = viewModel.repository.addV2CustomerCreditCardPaymentToOrder(
                        orderId = currentOrder.id,
                        amount = paymentAmountTotal,
                        gratuity = tip,
                        customerCreditCardID = viewModel.customerCreditCard.d()!!.getiD().toLong(),
                        override = true,
                        privateWebID = true
                    )
                    result = res.order
                }
            } else {
                LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Using regular addV2CustomerCreditCardPaymentToOrder for CARD_ON_FILE")
                // This call passes override and privateWebID as true, while the branch for the
                // disabled edit-order feature leaves them out.
                val res = viewModel.repository.addV2CustomerCreditCardPaymentToOrder(
                    orderId = currentOrder.id,
                    amount = paymentAmountTotal,
                    gratuity = tip,
                    customerCreditCardID = viewModel.customerCreditCard.d()!!.getiD().toLong(),
                    override = true,
                    privateWebID = true
                )
                result = res.order
            }
        } else {

            val paymentResponse = viewModel.repository
                .addV2CustomerCreditCardPaymentToOrder(
                    orderId = currentOrder.id,
                    amount = paymentAmountTotal,
                    gratuity = tip,
                    customerCreditCardID = viewModel.customerCreditCard.d()!!.getiD().toLong()
                )
            // A response without an order throws here and is published as FAILED by the outer
            // catch.
            val paidOrder = paymentResponse.order!!

            // The order is closed only when hasRemainingBalance reports nothing left to pay; a
            // partial payment keeps the paid order open.
            result = if (hasRemainingBalance(paidOrder)) {
                LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Has remaining balance, keeping order open")
                paidOrder
            } else {
                LogInstrumentation.d("PaymentFlow", "[NGPViewModel] No remaining balance, closing order")
                viewModel.repository.closeOrder(paidOrder.id, false).order
            }
        }

        // If the chosen path produced a null order, result!! throws here and the catch below
        // publishes FAILED instead of LOADED.
        liveData.i(
            Resource2<Order>(
                state = NetworkState.LOADED,
                data = result!!,
                msg = null,
                exception = null
            )
        )
    } catch (throwable: Throwable) {
        // Catches Throwable rather than Exception, so errors are also logged and published with
        // their message instead of escaping the coroutine.
        throwable.printStackTrace()
        liveData.i(
            Resource2<Order>(
                state = NetworkState.FAILED,
                data = null,
                msg = throwable.message,
                exception = throwable
            )
        )
    }
}
