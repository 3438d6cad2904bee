package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any) -> Unit
) : Observer<Any>, FunctionAdapter {

    override fun onChanged(t: Any) = function(t)

    override val functionDelegate get() = function

    /**
     * Equality and hash follow the wrapped function, so two adapters around the same lambda count
     * as one observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) {
            return false
        }
        if (other !is FunctionAdapter) {
            return false
        }

        return this.functionDelegate == other.functionDelegate
    }

    override fun hashCode() = functionDelegate.hashCode()
}
