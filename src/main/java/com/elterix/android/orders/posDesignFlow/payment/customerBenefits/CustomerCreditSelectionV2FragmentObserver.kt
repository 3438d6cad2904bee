/*
 * Lets a one-argument function act as a LiveData Observer by forwarding every changed value to it.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Adapts a plain function to a LiveData Observer; equality follows the wrapped function.
internal class CustomerCreditSelectionV2FragmentObserver(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        (function as Function1<Any?, Unit>).invoke(value)
    }

    /**
     * Two wrappers are equal when both are Observer and FunctionAdapter around equal functions,
     * which lets a newly built wrapper remove an earlier one.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) false
        else functionDelegate == (other as FunctionAdapter).functionDelegate
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    /**
     * Hashing follows the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
