package com.elterix.android.orders

import androidx.navigation.NavDestination

/**
 * Hook for tracing Order Flow navigation between screens.
 */
object OrderFlowNavigationDebug {

  /**
   * Log tag for navigation tracing; nothing in this object uses it yet.
   */
  const val TAG = "OrderFlowNav"

  /**
   * Called when a destination is opened; it currently records nothing.
   */
  fun logDestinationOpened(destination: NavDestination) {
  }
}
