package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.Observer

/**
 * Forwards every LiveData change to the wrapped function unchanged.
 */
class TipFragmentPos2Observer(private val function: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        return other is TipFragmentPos2Observer && function == other.function
    }

    /**
     * Hashes only the wrapped function, matching equals, so hashed collections stay consistent.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
