/*
 * Returns the fragment's arguments Bundle for navigation args parsing, or throws
 * IllegalStateException naming the fragment when the fragment was given no arguments.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class VantiveHandBackFragmentNavArgs(
    private val fragment: Fragment,
) : Lambda<Bundle>(0), Function0<Bundle> {
    override fun invoke() =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
