/*
 * Wraps a plain function as an androidx Observer: onChanged forwards each value to it, and
 * FunctionAdapter exposes it as the delegate, so equality and hashing follow the function rather
 * than the wrapper.
 */
package com.galrelor.cardpresent.settings

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/** Adapts a Kotlin function to an [Observer], comparing equal by the wrapped function. */
class FunctionObserver<T>(val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
