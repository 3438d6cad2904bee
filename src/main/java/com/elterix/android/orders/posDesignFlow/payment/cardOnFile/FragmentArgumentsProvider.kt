/*
 * Supplies a fragment's arguments Bundle when asked, and throws IllegalStateException if none were
 * set.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import android.os.Bundle

import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
