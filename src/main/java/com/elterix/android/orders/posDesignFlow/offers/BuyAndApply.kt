/*
 * Adds the series to the view model's current order and, when the item has no payment yet, pays
 * for the item with that series, then posts LOADED or FAILED to the given LiveData. The order is
 * stored in orderLiveData before the error check, so an unsuccessful BookerResult still replaces
 * the shown order. Any throw, including the null assertions, ends as FAILED.
 */
package com.elterix.android.orders.posDesignFlow.offers

import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Series
import com.elterix.android.bookerobject.VolleyErrorExtended

import network.NetworkResult

/**
 * Adds the series to the current order and, unless the item already has a payment,
 * applies the bought series as payment for the item.
 */
suspend fun buyAndApplyLoad(
	liveData: MutableLiveData<NetworkResult<Any?>>, viewModel: OffersFragment.OffersViewModel, series: Series, item: Order.ItemBlock) {
	try {

		var order = viewModel.repository
			.addSeriesToOrder(viewModel.orderLiveData.value!!.id, series.id.toLong())!!
		// If no item's parent object ID equals the series ID and a payment is needed, the
		// assertion below throws.
		val seriesItem =
			order.items.filter { it.billableItem.parentObjectID == series.id }?.firstOrNull()

		if (item.paymentItemID == null) {
			order = viewModel.repository.addV2SeriesPaymentToOrder(
				order.id, seriesItem!!.customerSeriesID.toString(),
				item.id
			)!!
		}
		viewModel.orderLiveData.value = order

		if (order is BookerResult && !order.isSuccess()) {
			throw Throwable(VolleyErrorExtended(
				order.getErrorCode(), order.getErrorMessage(), order.argumentErrors))
		}
		liveData.value = NetworkResult(NetworkState.LOADED, order, null, null)

	} catch (exception: Throwable) {
		exception.printStackTrace()
		liveData.value = NetworkResult(NetworkState.FAILED, null, exception.message, exception)
	}
}
