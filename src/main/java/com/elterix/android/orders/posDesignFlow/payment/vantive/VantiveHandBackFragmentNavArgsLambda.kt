/*
 * Returns the fragment's argument bundle when invoked, and throws IllegalStateException naming the
 * fragment if the arguments are null.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import android.os.Bundle
import androidx.fragment.app.Fragment

class VantiveHandBackFragmentNavArgsLambda(
    private val fragment: Fragment
) : Function0<Bundle> {
  public override fun invoke(): Bundle {
    val result = fragment.arguments
    return result ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
  }
}
