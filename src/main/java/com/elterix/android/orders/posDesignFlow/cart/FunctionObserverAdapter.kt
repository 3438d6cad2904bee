/*
 * Two adapters built around the same function instance compare equal and share a hash code.
 * Collections that find observers by equality therefore treat them as one observer.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to an [Observer], comparing adapters by the wrapped function.
 */
internal class FunctionObserverAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(it: Any?) = function(it)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Matches any Observer that is also a FunctionAdapter with an equal delegate, not only
     * instances of this class.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * The hash comes from the delegate, which keeps it consistent with equals.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()
}
