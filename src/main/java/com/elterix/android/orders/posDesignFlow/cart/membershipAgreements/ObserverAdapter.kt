package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import androidx.lifecycle.Observer

/**
 * Lets a plain lambda serve as an Observer of any value type.
 */
internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
    /**
     * Called when the data is changed.
     * @param value  The new data
     */
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Adapters wrapping the same function are equal, so an observer can be removed again.
    override fun equals(other: Any?): Boolean =
        other is ObserverAdapter && function == other.function

    /**
     * Kept consistent with equals, so equal adapters hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
