package com.elterix.android.orders

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to an androidx.lifecycle [Observer].
 */
internal class ObserverAdapter<T>(private val function: (T?) -> Unit) : Observer<T?>,
    FunctionAdapter {
    override fun onChanged(value: T?) = function.invoke(value)

    /**
     * Exposing the wrapped function lets two adapters around one function count as the same
     * observer.
     */
    override fun getFunctionDelegate(): Function<*> =
            function

    /**
     * Adapters are equal when they wrap the same function.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Matches equals, which compares only the wrapped function.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()
}
