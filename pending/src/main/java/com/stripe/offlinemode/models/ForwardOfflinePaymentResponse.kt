/*
 * Models the result of forwarding one offline payment request: success with a PaymentIntent,
 * failure with a TerminalException, or cancellation.
 */
package com.stripe.offlinemode.models

import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException
import java.util.concurrent.CancellationException

/**
 * Sealed, so a when over the three cases needs no else branch, and every case exposes the request
 * it answers.
 */
sealed class ForwardOfflinePaymentResponse(open val request: ForwardOfflinePaymentRequest)
{
  data class Success(
    val paymentIntent: PaymentIntent,
    override val request: ForwardOfflinePaymentRequest,
  ) : ForwardOfflinePaymentResponse(request)

  data class Failure(
    val error: TerminalException,
    override val request: ForwardOfflinePaymentRequest,
  ) : ForwardOfflinePaymentResponse(request)

  data class Cancel(
    val exception: CancellationException,
    override val request: ForwardOfflinePaymentRequest,
  ) : ForwardOfflinePaymentResponse(request)
}
