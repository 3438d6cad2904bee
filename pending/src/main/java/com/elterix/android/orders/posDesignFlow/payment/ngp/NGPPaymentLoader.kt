/*
 * Completes a card-reader payment for an order and passes the resulting Order to liveData.i. run()
 * calls pay(), which picks authorize() or legacy() from a feature flag and the location's
 * settings. Both branches read IDs, the order and card state from the shared NGPViewModel. Each
 * failure surfaces as an exception, which run() turns into a FAILED resource.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp

import androidx.lifecycle.j0_2
import kotlin.coroutines.cancellation.CancellationException

import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.payment.hasRemainingBalance
import com.elterix.android.orders.posDesignFlow.payment.isV2
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import resource.Resource2

/**
 * Runs the READER payment for [NGPViewModel] and posts the resulting order to [liveData].
 *
 * Branches on [FeatureFlag.POS_USE_NEW_AUTH_FLOW_FOR_MBP] and the location's V2 feature settings:
 *  - both on: authorization via [com.elterix.android.api.BookerRepository.authorizePaymentCp]
 *  - otherwise: legacy [com.elterix.android.api.BookerRepository.completeExternalCreditCardPayment]
 *    returning the OrderResult
 */
@Instrumented
internal class NGPPaymentLoader(
    private val liveData: j0_2<Resource2<Order>>,
    private val viewModel: NGPViewModel,
    private val currentOrder: Order,
    private val tip: Double?,
    private val payment: Double?
) {
    /**
     * Any failure other than cancellation, including a null order from pay(), is posted as FAILED with the throwable's
     * message rather than rethrown.
     */
    suspend fun run() {
        try {
            val order = pay()
            liveData.i(Resource2(NetworkState.LOADED, order!!, null, null))
        } catch (t: Throwable) {
            // Cancellation is rethrown so the surrounding coroutine stops instead of posting
            // FAILED for a cancelled job.
            if (t is CancellationException) throw t
            t.printStackTrace()
            liveData.i(Resource2(NetworkState.FAILED, null, t.message, t))
        }
    }

    private suspend fun pay(): Order? {
        val useNewAuthFlow = FeatureFlag.POS_USE_NEW_AUTH_FLOW_FOR_MBP.isFeatureEnabled() &&
                FeatureSettings.getLocationFeatureSettings().isV2()
        return if (useNewAuthFlow) {
            LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Using NEW_AUTH_FLOW_FOR_MBP for READER payment")
            // Each missing ID defaults to 0, which the check below treats as absent. cuId is not
            // checked and is passed on even when it is 0.
            val paymentItemId = viewModel.externalCreditCardResult.paymentItemID?.toInt() ?: 0
            val transactionId = viewModel.externalCreditCardResult.creditCardTransactionId ?: 0L
            val cuId = viewModel.externalCreditCardResult.getcCPG_ID()?.toInt() ?: 0
            val orderId = viewModel.order.value!!.id.toInt()
            // Both the payment item and the card transaction must be known before the order state
            // is touched. Otherwise the exception thrown below reaches run() as FAILED.
            if (paymentItemId != 0 && transactionId.toInt() != 0) {
                val advancedOrderId = viewModel.order.value!!.id.toLong()
                // setOrderState runs before authorize, so the state change is already made even if
                // authorization fails afterwards.
                viewModel.repository.setOrderState(advancedOrderId, 2)
                authorize(paymentItemId, transactionId, cuId, orderId)
            } else {
                LogInstrumentation.e("PaymentFlow", "[NGPViewModel] Missing payment IDs: paymentItemId=$paymentItemId, transactionId=$transactionId")
                throw Exception("Failed to initialize payment - missing payment item IDs")
            }
        } else {
            legacy()
        }
    }

    /**
     * Authorizes the reader transaction and, on success, fetches the order again from the
     * repository, so the caller gets the server's updated copy rather than the cached one.
     */
    private suspend fun authorize(
        paymentItemId: Int,
        transactionId: Long,
        cuId: Int,
        orderId: Int
    ): Order? {
        val order = viewModel.order.value!!
        // Prefers customerFullName, then the nested customer's fullName, and skips blank values.
        // For example, a customerFullName of "  " with a customer fullName of "A B" gives "A B".
        // With neither, an empty string is sent.
        val customerName = order.customerFullName?.takeIf { it.isNotBlank() }
            ?: order.customer?.fullName?.takeIf { it.isNotBlank() }
            ?: ""
        // customerID wins over customer.id, and with neither present 0 is sent.
        val customerId = (order.customerID ?: order.customer?.id)?.toInt() ?: 0
        // tip!! throws when no tip was supplied, and run() reports that as FAILED.
        val authResult = viewModel.repository.authorizePaymentCp(
            paymentItemId,
            transactionId,
            cuId,
            orderId,
            tip!!,
            customerName,
            customerId
        )
        return if (authResult.isSuccess) {
            LogInstrumentation.d("PaymentFlow", "[NGPViewModel] authorizePaymentCp successful")
            viewModel.repository.getOrder(order.id)
        } else {
            LogInstrumentation.e("PaymentFlow", "[NGPViewModel] authorizePaymentCp failed: ${authResult.errorMessages}")
            // Error messages are joined with commas, so ["a","b"] becomes "a, b". An empty list
            // gives the generic message instead.
            throw Exception(authResult.errorMessages.joinToString(", ").ifEmpty { "Payment authorization failed" })
        }
    }

    /**
     * Completes the external card payment in one call. When order editing is off and nothing is
     * left to pay, it closes the order and returns the closed copy.
     */
    private suspend fun legacy(): Order? {
        LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Using legacy flow for READER payment")
        val repository = viewModel.repository
        // payment and tip must be non-null. saveCard defaults to false and paymentIntentId to an
        // empty string. The last argument is true only with order editing enabled, and null
        // otherwise.
        val result = repository.completeExternalCreditCardPayment(
            currentOrder.id,
            viewModel.externalCreditCardResult.getcCPG_ID(),
            viewModel.paymentIntent,
            payment!!,
            tip!!,
            viewModel.saveCard.value ?: false,
            viewModel.paymentIntentId.value ?: "",
            if (viewModel.isEnableEditOrderFeature) true else null
        )
        var order = result.order
        // With order editing enabled, the order stays open even at a zero balance. order!! is
        // evaluated only when editing is off, and throws there if the result held no order.
        if (!viewModel.isEnableEditOrderFeature && !hasRemainingBalance(order!!)) {
            LogInstrumentation.d("PaymentFlow", "[NGPViewModel] No remaining balance, closing order")
            order = repository.closeOrder(order.id, false).order
        } else {
            LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Has remaining balance or edit order enabled, keeping order open")
        }
        return order
    }
}
