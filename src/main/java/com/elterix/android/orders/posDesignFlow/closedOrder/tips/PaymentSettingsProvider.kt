/*
 * Reads payment settings from the data block held by FragmentNavigator, again on every call.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import com.elterix.android.bookerobject.PaymentSettings
import app.util.FragmentNavigator

private val PaymentSettingsProvider: () -> PaymentSettings =
    { FragmentNavigator.getDataBlock().paymentSettings }
