/*
 * Wraps a fragment as a () -> Bundle, so its arguments are read each time the function is invoked
 * rather than when the wrapper is built. The result is the fragment's own Bundle object.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import android.os.Bundle

import androidx.fragment.app.Fragment

// Supplies the fragment's navigation arguments, failing when none were set.
class CardOnFilePaymentFragmentNavArgsLambda(private val fragment: Fragment) : () -> Bundle {
    override operator fun invoke(): Bundle {
        val arguments: Bundle? = fragment.arguments
        if (arguments == null) {
            throw IllegalStateException("Fragment " + fragment + " has null arguments")
        } else {
            return arguments
        }
    }
}
