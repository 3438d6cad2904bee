package com.elterix.android.calendar.drawer.travelSheet

import androidx.lifecycle.MediatorLiveData
import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosOrderJourneyAnalytics.ItemType
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import resource.Resource

private suspend fun TravelSheetViewModel.loadSeriesAddedToOrder(
    addOrderLiveData: MediatorLiveData<Resource<Order>>,
    appointmentId: Long,
    item: Order.ItemBlock,
    seriesId: Long
) {
    try {
        // Any throw here, including from this conversion, reaches the FAILED branch below.
        val seriesObjectId = item.billableItem.parentObjectID.toLong()
        val updatedOrder = repository.addSeriesToOrder(appointmentId, seriesObjectId)
        OrderJourneyAnalytics.trackAdded(updatedOrder.id, ItemType.SERIES)
        addOrderLiveData.value = Resource(NetworkState.LOADED, updatedOrder, null, null)
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        // No order exists on failure, so this event is keyed by the series id, unlike the success
        // event.
        OrderJourneyAnalytics.trackFailed(seriesId, ItemType.SERIES, throwable.message)
        addOrderLiveData.value = Resource(NetworkState.FAILED, null, throwable.message, throwable)
    }
}
