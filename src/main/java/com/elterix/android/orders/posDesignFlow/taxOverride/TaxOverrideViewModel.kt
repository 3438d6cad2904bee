/*
 * Loads price override reasons and submits a tax override for one order item, reporting each
 * request as a Resource in LiveData that goes LOADING, then LOADED or FAILED. Both requests run in
 * a new CoroutineScope on Dispatchers.IO and publish with postValue. A successful override also
 * pushes the returned data into the shared OrderLiveData. initialAmount and taxAmount let
 * amountHasChanged tell whether the entered amount moved from its start.
 */
package com.elterix.android.orders.posDesignFlow.taxOverride

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CurrencyHelper
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PriceOverrideReason
import com.elterix.android.bookerobject.VolleyErrorExtended

import livedata.OrderLiveData
import resource.Resource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaxOverrideViewModel(private val repository: BookerRepository) : ViewModel() {
    val order = OrderLiveData
    val priceOverrideReasons = MutableLiveData<Resource<List<PriceOverrideReason>>>()

    val selectedReason = MutableLiveData<PriceOverrideReason>()

    /**
     * Baseline for amountHasChanged; a plain field, so setting it notifies no observer.
     */
    var initialAmount: Currency? = null
    val taxAmount = MutableLiveData<Currency>()

    val saveResult = MutableLiveData<Resource<Order>>()

    fun loadPriceOverrideReasons() {
        priceOverrideReasons.postValue(Resource(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = repository.getPriceOverrideReasons()
                // A result that is not a BookerResult counts as success; a failed BookerResult is
                // rethrown so it reaches the FAILED branch.
                if (result is BookerResult) {
                    if (!result.isSuccess)
                        throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                priceOverrideReasons.postValue(Resource(NetworkState.LOADED, result, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                // Throwable(cause) takes cause.toString() as its message, so the message here is
                // the wrapped VolleyErrorExtended's string form.
                priceOverrideReasons.postValue(Resource(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    fun overrideTax(orderId: Long, taxItemId: Long, amount: Double, overrideReasonId: Long?) {
        saveResult.postValue(Resource(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {

                val data = repository.overrideTax(orderId, taxItemId, amount, overrideReasonId)
                // Runs before the failure check, so a failed save leaves the order untouched.
                if (data !is BookerResult || data.isSuccess) order.postValue(data)
                if (data is BookerResult) {

                        if (!data.isSuccess)
                            throw Throwable(
                                VolleyErrorExtended(
                                    data.errorCode,
                                    data.errorMessage,
                                    data.argumentErrors
                                )
                            )
                        saveResult.postValue(Resource(NetworkState.LOADED, data, null, null))


                } else {
                    saveResult.postValue(Resource(NetworkState.LOADED, data, null, null))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                saveResult.postValue(Resource(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    fun amountHasChanged(): Boolean {
        // taxAmount.value and initialAmount may each be null when passed.
        return CurrencyHelper.amountsDifferByCent(taxAmount.value, initialAmount)
    }
}
