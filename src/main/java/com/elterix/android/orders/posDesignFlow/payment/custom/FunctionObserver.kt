/*
 * Wraps a Kotlin function as a LiveData Observer. It also acts as a FunctionAdapter, so two
 * wrappers of the same function are equal and hash alike, and either one can stand in for the
 * other.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>,
    FunctionAdapter {

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate, not only to
     * another FunctionObserver.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * Each emitted value, null included, goes straight to the function.
     */
    override fun onChanged(t: Any?) {
        return function(t)
    }
}
