/*
 * Fetches one order through the view model's repository and posts the outcome to the given
 * LiveData as LOADED with the result or FAILED with the caught error.
 */
package com.elterix.android.orders

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.OrdersNavigationFragment.OrderNavigationViewModel
import resource.Resource2

suspend fun OrderNavigationViewModel.loadOrder(liveData: MutableLiveData<Resource2<Any?>>, orderId: Long) {
  try {
    val result = repository.getOrder(orderId)
    // Only a BookerResult is checked; any other result, null included, is posted as LOADED.
    if (result is BookerResult) {
      if (!result.isSuccess) {
        // Throwing sends the failure to the catch below, which posts it as FAILED.
        throw Throwable(
          VolleyErrorExtended(
            result.errorCode,
            result.errorMessage, result.argumentErrors
          )
        )
      }
    }
    liveData.postValue(Resource2(NetworkState.LOADED,result))
  } catch (e: Throwable) {
    e.printStackTrace()
    liveData.postValue(Resource2(
      NetworkState.FAILED,
      message = e.message,
      exception = e
    ))
  }
}
