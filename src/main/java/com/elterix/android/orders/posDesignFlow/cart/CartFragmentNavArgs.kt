/*
 * Gives a navigation-args reader the fragment's arguments bundle, throwing IllegalStateException
 * when the fragment was started without arguments.
 */
package com.elterix.android.orders.posDesignFlow.cart

import android.os.Bundle
import androidx.fragment.app.Fragment

class CartFragmentNavArgs(
    private val fragment: Fragment
) : Function0<Bundle> {
    override operator fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
}
