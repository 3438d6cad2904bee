/*
 * Wraps a Kotlin function as a LiveData Observer whose equality and hash code follow the wrapped
 * function.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, whatever
     * its concrete class.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function as kotlin.Function<*>

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
