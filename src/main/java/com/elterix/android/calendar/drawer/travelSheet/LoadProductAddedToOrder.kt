/*
 * Adds a product to an appointment's order through the repository and records the success or
 * failure with order-journey analytics. It then posts the updated order, or the error, to the
 * supplied LiveData.
 */
package com.elterix.android.calendar.drawer.travelSheet

import androidx.lifecycle.MutableLiveData
import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosOrderJourneyAnalytics.ItemType
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import network.NetworkResult

internal suspend fun TravelSheetViewModel.loadProductAddedToOrder(
    addOrderLiveData: MutableLiveData<NetworkResult<Any?>>,
    appointmentId: Long,
    item: Order.ItemBlock,
    productId: Long
) {
    try {
        // The id sent to the repository comes from the item's billable parent object. productId is
        // used only to label the failure event.
        val productObjectId = item.billableItem.parentObjectID.toLong()
        val updatedOrder = repository.addProductToOrder(appointmentId, productObjectId)
        // Success is tracked against the returned order's id, and only after the repository call
        // returns.
        OrderJourneyAnalytics.trackAdded(updatedOrder.id, ItemType.PRODUCT)
        addOrderLiveData.postValue(NetworkResult(NetworkState.LOADED, updatedOrder, null, null))
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        OrderJourneyAnalytics.trackFailed(productId, ItemType.PRODUCT, throwable.message)
        addOrderLiveData.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
    }
}
