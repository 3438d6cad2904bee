/*
 * Yields ViewModel CreationExtras: the extrasProducer result if one is given, otherwise the back
 * stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class VantiveHandBackExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
  /**
   * backStackEntryDelegate is read only when extrasProducer is null.
   */
  public override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
