package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    // Observers wrapping the same function are equal, so they can be removed again.
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int {
        // Hashes the wrapped function so that observers which are equal also share a hash code.
        return function.hashCode()
    }
}
