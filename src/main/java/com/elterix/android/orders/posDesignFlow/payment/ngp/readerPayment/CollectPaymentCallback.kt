package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.orders.posDesignFlow.RemovePaymentSource
import com.galrelor.cardpresent.agents.TerminalDisconnector
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.galrelor.cardpresent.interfaces.Reader
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.stripe.stripeterminal.external.models.TerminalErrorCode
import com.stripe.stripeterminal.external.models.TerminalException

import com.elterix.android.api.Responses.ExternalCreditCardResult
import common.Event

/**
 * Handles the result of a collect-payment call. A TerminalException cause gets the reader error
 * handling, any other non-null e is reported as an error, and only a null e sends the intent to
 * processPayment.
 */
class CollectPaymentCallback(private val fragment: ReaderPaymentFragment) :
    (PaymentIntent?, Throwable?) -> Unit {
    override fun invoke(paymentIntent: PaymentIntent?, e: Throwable?) {
        if (e?.cause is TerminalException) {
            val terminalException = e?.cause as TerminalException

            val errorCode = terminalException.errorCode
            val errorMessage = terminalException.errorMessage

            LogInstrumentation.e(
                "PaymentFlow",
                "[ReaderPaymentFragment] collectPayment failed: errorCode=$errorCode, message=$errorMessage"
            )
            fragment.readerPaymentViewModel.error.value = terminalException.errorMessage
            terminalException.printStackTrace()
            // Timeout and busy are treated as retryable: the reader stays connected and the intent
            // is re-emitted after 3000 ms. Every other code cancels the collect and disconnects.
            if (terminalException.errorCode == TerminalErrorCode.CARD_READ_TIMED_OUT ||
                terminalException.errorCode == TerminalErrorCode.READER_BUSY
            ) {
                LogInstrumentation.d(
                    "PaymentFlow",
                    "[ReaderPaymentFragment] collectPayment: retrying after timeout/busy error"
                )
                // No retry is posted once the fragment's view is gone.
                fragment.view
                    ?.postDelayed(
                        { restorePaymentIntent(fragment) },
                        3000L
                    )
                // With the flag on, the payment recorded on the external credit card order is also
                // removed. This requires externalCreditCardPayment to hold a value.
                if (FeatureFlag.POS_ADD_ISCANCEL_FLAG_IN_REMOVE_PAYMENT.isFeatureEnabled()) {
                    val externCreditCardPayment = fragment.readerPaymentViewModel.externalCreditCardPayment.value!!.data as ExternalCreditCardResult?
                    if (externCreditCardPayment != null && externCreditCardPayment.paymentItemID != null) {
                        // Remove the payment.
                        fragment.posViewModel.removePayment(
                            externCreditCardPayment.paymentItemID.toInt(),
                            true,
                            source = RemovePaymentSource.StripeTerminalError
                        )
                    }
                }

            } else {
                // The pending collect is cancelled before the disconnect starts.
                fragment.readerPaymentViewModel.collectCancelable?.cancel()
                //disconnect from the reader, if collect payment failed with error other than CARD_READ_TIMED_OUT & READER_BUSY.
                TerminalDisconnector().disconnect(
                    fragment.terminalViewModel.reader.value as Reader?,
                    DisconnectCallback(
                        fragment
                    )
                )
            }
        } else if (e != null) {
            LogInstrumentation.e(
                "PaymentFlow",
                "[ReaderPaymentFragment] collectPayment failed: message=${e.message}"
            )
            fragment.readerPaymentViewModel.error.value = e.message
            e.printStackTrace()
        } else {
            LogInstrumentation.d(
                "PaymentFlow",
                "[ReaderPaymentFragment] collectPayment success: collected payment intent"
            )
            fragment.processPayment(paymentIntent)
        }
    }

    internal companion object {
        /**
         * Re-emits the current payment intent payload wrapped in a new event.
         *
         * @param fragment ReaderPaymentFragment instance
         */
        fun restorePaymentIntent(fragment: ReaderPaymentFragment) {
            // Assigning a new Event around the same payload gives observers a new value
            // to react to. This requires paymentIntent to hold a value.
            fragment.readerPaymentViewModel.paymentIntent.value =
                Event(fragment.readerPaymentViewModel.paymentIntent.value!!.content)
        }
    }
}
