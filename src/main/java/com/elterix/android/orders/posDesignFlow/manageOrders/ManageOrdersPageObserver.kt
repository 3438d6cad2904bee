/*
 * Wraps a plain function as a LiveData Observer and forwards each emitted value to it. Two
 * wrappers around the same function compare equal and hash alike.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ManageOrdersPageObserver(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Anything that is not both an Observer and a FunctionAdapter is never equal to this
        // wrapper.
        if (other !is Observer<*> || other !is FunctionAdapter)
            return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * The wrapped function is the only basis for equality, so two separate wrappers of the same
     * instance match.
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
