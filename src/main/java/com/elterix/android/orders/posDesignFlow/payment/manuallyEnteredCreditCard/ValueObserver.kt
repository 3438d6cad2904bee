/*
 * Wraps a Boolean callback as a LiveData Observer that passes each change on as it arrives.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard

import androidx.lifecycle.Observer

internal class ValueObserver(
    private val function: (isValid: Boolean?) -> Unit
) : Observer<Boolean?> {
    override fun onChanged(isValid: Boolean?) {
        function(isValid)
    }

    // Observers wrapping the same function are considered equal
    override fun equals(other: Any?): Boolean =
        other is ValueObserver && function == other.function

    /**
     * Hashes by the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
