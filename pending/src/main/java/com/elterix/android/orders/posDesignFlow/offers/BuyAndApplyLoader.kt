/*
 * Adds a series to an order. If the chosen item has no payment yet, it pays for that item with the
 * customer series the add created. Each repository call returns the updated order, and that
 * order's id feeds the next call. On success the order goes to the view model and is posted as
 * LOADED; any throwable is tracked and posted as FAILED.
 */
package com.elterix.android.orders.posDesignFlow.offers

import androidx.lifecycle.MutableLiveData

import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosOrderJourneyAnalytics
import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.api.NetworkState
import com.elterix.android.api.dto.CustomerMembershipPaymentV2
import com.elterix.android.api.dto.SeriesPaymentItemV2
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Series

import resource.Resource

class BuyAndApplyLoader(
    private val liveData: MutableLiveData<Resource>,
    private val viewModel: OffersFragment.OffersViewModel,
    private val orderId: Long,
    private val series: Series,
    private val item: Order.ItemBlock,
    private val analyticsOrderId: Long
) {
    suspend fun load() {
        try {
            var currentOrder =
                viewModel.repository.addSeriesToOrder(orderId, series.id.toLong())
            // Tracked as soon as the series is added, so this event is sent even when the payment
            // step below then fails.
            OrderJourneyAnalytics.trackItemAdded(currentOrder.id, PosOrderJourneyAnalytics.ItemType.SERIES)
            val customerSeriesId: Long?
            val itemBlock =
                currentOrder.items.firstOrNull { it.billableItem.parentObjectID == series.id }
            // The new series pays for the item only when the item has no payment yet
            if (item.paymentItemID == null) {
                // The flag picks the payment call: the membership call takes a list of series
                // payments with a numeric customer series id and no membership payments, while the
                // other passes that id as a string.
                if (FeatureFlag.POS_ENABLE_EDIT_ORDER_FEATURE.isFeatureEnabled()) {
                    customerSeriesId =
                        itemBlock!!.customerSeriesID.toLong()
                    currentOrder = viewModel.repository.addMembershipSeriesPaymentToOrder(
                        currentOrder.id,
                        listOf(
                            SeriesPaymentItemV2(
                                customerSeriesId,
                                listOf(item.id)
                            )
                        ),
                        emptyList<CustomerMembershipPaymentV2>(),
                        item.id
                    )
                } else {
                    currentOrder = viewModel.repository.addV2SeriesPaymentToOrder(
                        currentOrder.id,
                        itemBlock!!.customerSeriesID.toString(),
                        item.id
                    )
                }
            }
            viewModel.orderLiveData.postValue(currentOrder)
            liveData.postValue(Resource(NetworkState.LOADED, currentOrder, null, null))
        } catch (e: Throwable) {
            e.printStackTrace()
            // analyticsOrderId is used because the order from the try block is out of scope here
            // and may never have been returned.
            OrderJourneyAnalytics.trackItemAddFailed(
                analyticsOrderId,
                PosOrderJourneyAnalytics.ItemType.SERIES,
                e.message
            )
            liveData.postValue(Resource(NetworkState.FAILED, null, e.message, e))
        }
    }
}
