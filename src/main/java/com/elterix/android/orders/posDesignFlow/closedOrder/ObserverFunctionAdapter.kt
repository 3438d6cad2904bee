/*
 * Wraps a one-argument function as a LiveData Observer and passes each new value to it. Equality
 * and hash depend only on the wrapped function. Two adapters around the same function therefore
 * count as the same observer, so removal can match a newly built wrapper.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<*, *>) :
    Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) = (function as? Function1<Any?, Unit>)?.run {
        invoke(value)
    } ?: Unit

    override fun equals(other: Any?) = other is Observer<*> &&
        other is FunctionAdapter &&
        getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
