/*
 * Supplies the fragment's argument Bundle on each call and throws IllegalStateException when the
 * fragment has no arguments set.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle by {
    fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
