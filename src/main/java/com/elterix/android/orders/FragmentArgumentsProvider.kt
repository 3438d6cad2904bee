/*
 * Supplies a fragment's arguments Bundle as a plain function, throwing IllegalStateException when
 * the fragment has no arguments set.
 */
package com.elterix.android.orders

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
    }
}
