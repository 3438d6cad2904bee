/*
 * Wraps a one-argument function as a LiveData Observer that passes each changed value straight to
 * it.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<Any,Unit>) : Observer<Any>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> =
            function

    override fun onChanged(value: Any) {
        function.invoke(value)

    }

    /**
     * Equality and hashCode follow the wrapped function, so a fresh wrapper around the same
     * function matches an existing one when removing observers.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
