/*
 * An order lookup reports its result through one of two methods: onSuccess or onFailure.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import com.elterix.android.api.Responses.BpsOrderResult

interface FindOrdersCallback {

    fun onSuccess(result: BpsOrderResult)

    fun onFailure(exception: Throwable)
}
