package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import com.galrelor.cardpresent.agents.TerminalDisconnector
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException
import common.Event

/**
 * Handles the end of card collection. A TerminalException cause is treated as a reader error; any
 * other error is reported, and a successful collect passes the intent on to processPayment.
 */
class PaymentCollectCallback(val fragment: ReaderPaymentFragment) :
    Function2<PaymentIntent?, Throwable?, kotlin.Unit> {

    override fun invoke(paymentIntent: PaymentIntent?, throwable: Throwable?) {
        if (throwable?.cause is TerminalException) {
            val expection = throwable?.cause as TerminalException?
            fragment.readerPaymentViewModel.error.postValue(expection!!.errorMessage)
            expection.printStackTrace()
            // A timed-out read or a busy reader is retried after 3000 ms. No retry is posted once
            // the fragment's view is gone.
            if (expection.errorCode == TerminalException.TerminalErrorCode.CARD_READ_TIMED_OUT
                || expection.errorCode == TerminalException.TerminalErrorCode.READER_BUSY
            ) {
                fragment.getView()?.postDelayed(
                    ReaderPaymentRunnable(fragment, 0),
                    3000
                )
            } else {
                // Any other reader error cancels the pending collect and disconnects the reader.
                fragment.readerPaymentViewModel.collectCancelable?.cancel()
                TerminalDisconnector().disconnect(
                    fragment.terminalViewModel.reader.value,
                    ReaderDisconnectCallback(fragment)
                )
            }
        } else if (throwable != null) {
            fragment.readerPaymentViewModel.error.postValue(throwable.message ?: throwable.toString())
        } else {
            fragment.processPayment(paymentIntent)
        }
    }

    companion object {
        /**
         * Re-posts the current payment intent as a new event.
         * @param fragment
         */
        fun copyPaymentIntent(fragment: ReaderPaymentFragment) {
            // The current intent must already be set. Wrapping it in a new Event lets observers
            // receive it again.
            fragment.readerPaymentViewModel.paymentIntent.postValue(Event(fragment.readerPaymentViewModel.paymentIntent.value!!.content))
        }
    }
}
