/*
 * Supplies a fragment's arguments Bundle on demand, and throws IllegalStateException when no
 * arguments were set.
 */
package com.elterix.android.orders.posDesignFlow.tip

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider (private val fragment: Fragment): () -> Bundle {

    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
