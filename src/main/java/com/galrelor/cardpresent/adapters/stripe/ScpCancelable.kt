/*
 * Adapts a Stripe Terminal Cancelable to the app's Cancelable interface, forwarding cancel to
 * Stripe only while the wrapped operation is unfinished.
 */
package com.galrelor.cardpresent.adapters.stripe

import com.galrelor.cardpresent.interfaces.Cancelable
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.models.TerminalException

class ScpCancelable(val stripeCancelable: com.stripe.stripeterminal.external.callable.Cancelable) : Cancelable {
    override fun cancel() {
        // Checked first, so no cancel request reaches Stripe for an operation it already reports
        // as completed.
        if (!stripeCancelable.isCompleted) {
            // The outcome of the cancellation is ignored.
            stripeCancelable.cancel(object : Callback {
                override fun onFailure(e: TerminalException) {
                }

                override fun onSuccess() {
                }
            })
        }
    }
}
