/*
 * A debug listener for tip changes: each call logs the new Currency value, which may be null, and
 * then logs the current thread's full stack trace, one frame per line, to show which caller
 * changed the tip.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp

import com.elterix.android.bookerobject.Currency
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
internal object PaymentTipLogger : (Currency?) -> Unit {
    override fun invoke(tip: Currency?) {
        LogInstrumentation.d("PaymentFlow", "[NGPViewModel] paymentTip.value changed to: $tip")
        val stackTrace = Thread.currentThread().stackTrace
        val relevantStack = stackTrace.joinToString("\n")
        LogInstrumentation.d("PaymentFlow", "[NGPViewModel] Stack trace: $relevantStack")
    }
}
