/*
 * Adds a service to an appointment's order via the repository and reports the result to
 * order-journey analytics. It then publishes the updated order, or the failure, on the supplied
 * LiveData.
 */
package com.elterix.android.calendar.drawer.travelSheet

import androidx.lifecycle.MutableLiveData
import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosOrderJourneyAnalytics.ItemType
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import network.NetworkResult

internal suspend fun TravelSheetViewModel.loadServiceAddedToOrder(
    addOrderLiveData: MutableLiveData<NetworkResult<Any?>>,
    appointmentId: Long,
    item: Order.ItemBlock,
    serviceId: Long
) {
    try {
        // The id the repository receives is the billable item's parent object id. serviceId is
        // only passed to failure tracking.
        val serviceObjectId = item.billableItem.parentObjectID.toLong()
        val updatedOrder = repository.addServiceToOrder(appointmentId, serviceObjectId)
        OrderJourneyAnalytics.trackAdded(updatedOrder.id, ItemType.SERVICE)
        addOrderLiveData.postValue(NetworkResult(NetworkState.LOADED, updatedOrder, null, null))
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        // No updated order is available here, so the failed attempt is recorded under serviceId
        // with the throwable's message.
        OrderJourneyAnalytics.trackFailed(serviceId, ItemType.SERVICE, throwable.message)
        addOrderLiveData.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
    }
}
