/*
 * Delivers a successful order search's BpsOrderResult to the callback through onSuccess, passing
 * the same object on.
 */
package com.elterix.android.api

import com.elterix.android.api.Responses.BpsOrderResult
import com.elterix.android.orders.posDesignFlow.manageOrders.FindOrdersCallback

internal fun notifyFindOrdersSuccess(callback: FindOrdersCallback, result: BpsOrderResult) {
    callback.onSuccess(result)
}
