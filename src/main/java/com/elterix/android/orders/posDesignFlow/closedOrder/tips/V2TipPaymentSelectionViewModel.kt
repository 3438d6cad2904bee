package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.Order
import livedata.OrderLiveData

class V2TipPaymentSelectionViewModel (private val repository: BookerRepository):ViewModel() {
    /**
     * Holds the object OrderLiveData returned at construction, so writes go to that
     * object.
     */
    val order: MutableLiveData<Order> = OrderLiveData

}
