/*
 * Wraps a plain function as a LiveData Observer and forwards each value to it. Equality and hash
 * code follow the wrapped function, so two wrappers around the same function compare equal and
 * hash alike.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?)-> Unit): Observer<Any?>, FunctionAdapter{
    override fun getFunctionDelegate(): Function<*> =
            function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun onChanged(t: Any?) {
        function(t)
    }
}
