/*
 * Forwards a failed order search's exception, as given, to the callback's onFailure.
 */
package com.elterix.android.api

import com.elterix.android.orders.posDesignFlow.manageOrders.FindOrdersCallback

internal fun notifyFindOrdersFailure(callback: FindOrdersCallback, e: Exception) {
    callback.onFailure(e)
}
