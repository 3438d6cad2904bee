/*
 * Supplies a fragment's argument Bundle when invoked, throwing IllegalStateException if the
 * arguments are null at call time rather than at construction.
 */
package com.elterix.android.orders.nextGenPayments

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class ProcessErrorFragmentNavArgsLambda(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        val result = fragment.arguments

        if (result == null) {
            throw IllegalStateException("Fragment " + fragment + " has null arguments")
        } else {
            return result
        }
    }
}
