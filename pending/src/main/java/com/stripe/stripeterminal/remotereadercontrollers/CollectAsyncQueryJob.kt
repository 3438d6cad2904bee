/*
 * Fixes the query side of the collect/query loop to QueryPaymentMethodRequest and
 * QueryPaymentMethodResponse, and decides each poll's outcome from that response. Subclasses are
 * left with only the collect request and response types and both endpoint calls.
 */
package com.stripe.stripeterminal.remotereadercontrollers

import com.squareup.wire.Message
import com.stripe.proto.api.sdk.QueryPaymentMethodRequest
import com.stripe.proto.api.sdk.QueryPaymentMethodResponse
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import com.stripe.stripeterminal.remotereadercontrollers.AsyncQueryJob.PaymentMethodResult
import com.stripe.stripeterminal.remotereadercontrollers.AsyncQueryJob.PaymentMethodResult.PaymentMethodCanceled
import com.stripe.stripeterminal.remotereadercontrollers.AsyncQueryJob.PaymentMethodResult.PaymentMethodCollected
import com.stripe.stripeterminal.remotereadercontrollers.AsyncQueryJob.PaymentMethodResult.PaymentMethodPending
import kotlinx.coroutines.CoroutineScope

/**
 * Helper class for jobs that collect resources via an async collect/query pattern
 */
internal abstract class CollectAsyncQueryJob<CollectRequest, CollectResponse>(
    coroutineScope: CoroutineScope,
    callback: (PaymentMethodData) -> Unit,
    onFailure: (TerminalException) -> Unit
) : AsyncQueryJob<CollectRequest, CollectResponse, QueryPaymentMethodRequest,
    QueryPaymentMethodResponse>(coroutineScope, callback, onFailure)
    where CollectRequest : Message<CollectRequest, *>,
          CollectResponse : Message<CollectResponse, *> {

    override fun getPaymentMethodResult(
        queryResponse: QueryPaymentMethodResponse
    ): PaymentMethodResult {
        // A present payment_method wins over any status, so a response with both a method and
        // PAYMENT_CANCELED counts as collected.
        val paymentMethod = queryResponse.payment_method ?: return if (
            queryResponse.payment_status == QueryPaymentMethodResponse.PaymentRequestStatus.PAYMENT_CANCELED
        ) {
            // With no method, only PAYMENT_CANCELED stops the loop, as a CANCELED
            // TerminalException.
            PaymentMethodCanceled
        } else {
            // Any other status, including an unset one, keeps polling. For example, no method with
            // a non-cancel status returns Pending, and the loop waits 250 ms before querying
            // again.
            PaymentMethodPending
        }

        return PaymentMethodCollected(paymentMethod)
    }
}
