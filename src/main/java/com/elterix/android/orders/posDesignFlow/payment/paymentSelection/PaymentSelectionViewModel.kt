package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import resource.Resource
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PaymentSelectionViewModel : ViewModel(), KoinComponent {
    private val repository: BookerRepository = get()

    private val updateOrder = MutableLiveData<NetworkResult<Order>>()
    val updateProgress = MediatorLiveData<NetworkResult<Order>>()

    val order = OrderLiveData

    /** The result of completing the order from the v2 picker (closed on POS v2, placed on v1). */
    val paymentProgress = MutableLiveData<Resource<Order>>()

    /** The tip chosen or typed on the v2 picker, before it is sent to the order. */
    @JvmField
    val selectedTip = MutableLiveData<Currency?>()

    /** Whether the user is typing in the v2 picker's tip field. */
    @JvmField
    var userEditingTip = false

    /** Set when back was pressed and the order state update is still running. */
    var onBackPressedInvoked = false

    val isEnableEditOrderFeature = FeatureFlag.POS_ENABLE_EDIT_ORDER_FEATURE.isFeatureEnabled()

    /**
     * The v2 picker's total-tip selection; with line-item tips on POS v2 the tips are given per
     * line instead.
     */
    val isEnableTipSelectionFeature = !FeatureFlag.POS_ENABLE_LINE_ITEMS_TIP_ON_POS2.isFeatureEnabled()

    /** The order can be completed once nothing of its balance is left. */
    val canCloseOrder = MediatorLiveData<Boolean>().apply {
        addSource(order) { value = it?.amountsInfo?.remainingBalanceAfterReservedPayment?.amountDouble?.let { balance -> balance <= 0.0 } == true }
    }

    fun getSelectedTip(): Currency? = selectedTip.value

    fun setSelectedTip(tip: Currency?) {
        selectedTip.value = tip
    }

    fun setUserEditingTip(editing: Boolean) {
        userEditingTip = editing
    }

    init {
        // Only a LOADED result replaces the shared current order; LOADING and FAILED results are
        // forwarded to updateProgress without touching it.
        updateProgress.addSource(updateOrder) {
            if (it.state == NetworkState.LOADED) {
                order.postValue(it.data)
            }
            updateProgress.postValue(it)
        }
    }

    fun updateOrderState() {
        val updateOrderLiveData = updateOrder
        val scope = viewModelScope

        updateOrderLiveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        scope.launch(Dispatchers.IO) {
            try {
                // A null current order makes this throw inside the try, so it is reported as
                // FAILED.
                repository.setOrderState(order.value!!.id, 1)

                // The order is fetched again after the state change, so a LOADED result carries
                // the fetched order.
                with(repository.getOrder(order.value!!.id)) {
                    // An unsuccessful BookerResult becomes a thrown error so it reaches the FAILED
                    // branch.
                    if (this is BookerResult && !this.isSuccess) {
                        throw  Throwable(VolleyErrorExtended(this.errorCode, this.errorMessage, this.argumentErrors))
                    }
                    updateOrderLiveData.postValue(NetworkResult(NetworkState.LOADED, this, null, null))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                updateOrderLiveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * Sends the order's total tip; the updated order replaces the current one. A failure is
     * reported through updateProgress.
     */
    fun updateTipInOrder(amount: Double) {
        val orderId = order.value?.id ?: return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val updated = repository.addUpdateTotalTip(orderId, amount)
                if (updated != null) order.postValue(updated)
            } catch (e: Throwable) {
                e.printStackTrace()
                updateOrder.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * Removes a payment from the order; the order without it comes back through updateProgress.
     * isCancel marks the cancelling of an authorized payment.
     */
    fun removePayment(paymentId: Int, isCancel: Boolean = false) {
        val orderId = order.value?.id ?: return
        updateOrder.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = repository.removePaymentFromOrder(paymentId, orderId)
                if (!result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                updateOrder.postValue(NetworkResult(NetworkState.LOADED, result.order ?: repository.getOrder(orderId), null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                updateOrder.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /** Reloads the order after an order-state error, so the screen shows what the server holds. */
    fun handleOrderStateError() {
        val orderId = order.value?.id ?: return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                repository.getOrder(orderId)?.let { order.postValue(it) }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Completes the order: POS v2 closes it, POS v1 places it. The resulting order comes back
     * through paymentProgress (status 2 when closed).
     */
    fun completeOrder(order: Order) {
        paymentProgress.postValue(Resource(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val completed: Order? = if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 2L) {
                    val result: OrderResult = repository.closeOrder(order.id)
                    if (!result.isSuccess) {
                        throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                    }
                    result.order ?: repository.getOrder(order.id)
                } else {
                    repository.placeOrder(order.id)
                }
                completed?.let { this@PaymentSelectionViewModel.order.postValue(it) }
                paymentProgress.postValue(Resource(NetworkState.LOADED, completed, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                paymentProgress.postValue(Resource(NetworkState.FAILED, null, e.message, e))
            }
        }
    }
}
