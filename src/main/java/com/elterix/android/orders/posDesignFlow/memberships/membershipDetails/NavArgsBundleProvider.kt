/*
 * Reads fragment.arguments on each call, so it sees arguments set after construction.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import android.os.Bundle
import androidx.fragment.app.Fragment

// Supplies the fragment's arguments bundle for navArgs.
class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * Null arguments throw IllegalStateException.
     */
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
