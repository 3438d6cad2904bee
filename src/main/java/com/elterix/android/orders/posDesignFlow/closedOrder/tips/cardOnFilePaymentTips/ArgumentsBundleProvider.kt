/*
 * Supplies the fragment's arguments Bundle on demand, throwing IllegalStateException that names
 * the fragment when no arguments were set.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsBundleProvider(private val fragment: Fragment): () -> Bundle{
    override fun invoke(): Bundle {
        return  fragment.arguments ?: throw IllegalStateException(
            "Fragment $fragment has null arguments")
    }

}
