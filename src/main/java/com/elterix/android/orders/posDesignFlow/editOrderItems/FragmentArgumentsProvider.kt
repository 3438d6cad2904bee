/*
 * Supplies the fragment's arguments bundle on each call, throwing IllegalStateException when no
 * arguments were set.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import android.os.Bundle

import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment:Fragment): () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")

}
