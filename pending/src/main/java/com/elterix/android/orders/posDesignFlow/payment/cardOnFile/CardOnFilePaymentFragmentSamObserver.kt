/*
 * Adapts a Kotlin lambda into a lifecycle Observer that passes each emitted value, including null,
 * straight to the lambda.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class CardOnFilePaymentFragmentSamObserver(
    private val function: (t: Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override val functionDelegate: kotlin.Function<*>
        get() = function

    override fun onChanged(o: Any?) {
        function(o)
    }

    override fun equals(other: Any?): Boolean {
        // Equals any Observer that is also a FunctionAdapter wrapping an equal lambda; hashCode
        // uses the same lambda, so the two stay consistent.
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
