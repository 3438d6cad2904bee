/*
 * Lazily supplies a fragment's arguments Bundle, throwing IllegalStateException if the fragment
 * has none.
 */
package com.elterix.android.orders

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsLambda(val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
