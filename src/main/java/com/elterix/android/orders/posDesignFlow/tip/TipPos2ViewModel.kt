/*
 * Holds tip state for the current order: an employee list read once at construction, and result
 * streams for adding and removing tips. Each request posts LOADING, calls the repository in an IO
 * coroutine, then posts LOADED with the result or FAILED with the error.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.FragmentNavigator
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.dto.EmployeeTipRequest
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.bookerobject.tip.EmployeeTip
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TipPos2ViewModel(internal val repository: BookerRepository): ViewModel() {

	// Shared live data holding the current order
	val order: MutableLiveData<*> = OrderLiveData

	val employees = MutableLiveData<List<Any?>>()
	val addTip = MutableLiveData<NetworkResult<Any?>>()
	val removeTip = MutableLiveData<NetworkResult<Any?>>()

	/**
	 * Position passed to the latest removeTip call; stays -1 until removeTip runs.
	 */
	var itemToDeletePosition = -1

	init {
		setUpEmployeeSpinnerList()
	}

	/**
	 * Falls back to an empty list when there is no data block or it has no employee list.
	 */
	private fun setUpEmployeeSpinnerList() {
		employees.value = FragmentNavigator.getDataBlock()?.currentEmployees ?: emptyList()
	}

	fun addTipToOrder(employeeTips: MutableList<EmployeeTip>) {
		val employeeTipRequestList = employeeTips.map {
			EmployeeTipRequest(
				orderItemId = it.tipId?.toString(),
				employeeId = it.employeeId,
				amount = it.tipAmount
			)
		}

		addTip.apply {
			val scope = CoroutineScope(Dispatchers.IO)
			postValue(NetworkResult(NetworkState.LOADING, null, null, null))
			scope.launch {
				try {
					// order.value must hold an Order; if it is null or another type, the error is
					// thrown inside the try and posted as FAILED.
					val result = repository.addEmployeeTipToOrder(
						orderID = (order.value!! as Order).id,
						employeeTipRequestList
					)
					// A BookerResult that reports failure is thrown so it takes the FAILED path
					// below; other result types count as success.
					if (result is BookerResult) {
						if (!result.isSuccess) {
							throw Throwable(
								VolleyErrorExtended(
									result.errorCode,
									result.errorMessage,
									result.argumentErrors
								)
							)
						}
					}
					// postValue is needed here because this runs on an IO thread.
					this@apply.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
				} catch (e: Throwable) {
					e.printStackTrace()
					this@apply.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
				}
			}
		}
	}

	fun removeTip(itemId: Long, position: Int) {
		// Recorded before the request starts, so it is already set when any result is posted.
		this.itemToDeletePosition = position
		removeTip.apply {
			val scope = CoroutineScope(Dispatchers.IO)
			postValue(NetworkResult(NetworkState.LOADING, null, null, null))
			scope.launch {
				try {
					val result = repository.removeOrderItem((order.value!! as Order).id, itemId)
					if (result is BookerResult) {
						if (!result.isSuccess) {
							throw Throwable(
								VolleyErrorExtended(
									result.errorCode,
									result.errorMessage,
									result.argumentErrors
								)
							)
						}
					}
					this@apply.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
				} catch (e: Throwable) {
					e.printStackTrace()
					this@apply.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
				}
			}
		}
	}
}
