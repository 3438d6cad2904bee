/*
 * This view model runs the cart screen of a point-of-sale order. It reads the order shared through
 * OrderLiveData, derives display flags and a tip-inclusive total from it, and calls
 * BookerRepository for closing, paying, removing payments, sending receipts and moving to the
 * payment screen. Most actions post LOADING, then LOADED or FAILED, to their own LiveData. Several
 * of them also push the order the server returns back into OrderLiveData, which re-triggers
 * canCloseOrder. Construction needs OrderLiveData to already hold an order, because init
 * dereferences it with !!.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.hasDepositApplied
import com.elterix.android.orders.posDesignFlow.payment.hasMembershipOrSeriesPayment
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor
import com.elterix.android.orders.posDesignFlow.payment.isOpen
import com.elterix.android.orders.posDesignFlow.payment.isV2
import common.Event
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CartViewModel(val repository: BookerRepository) : ViewModel() {
    private var scope = CoroutineScope(Dispatchers.IO)


    /**
     * Private source for completeOrder results; observers read them through completeOrderLiveData
     * instead.
     */
    private var closeOrder: MutableLiveData<NetworkResult<Order>> =
        MutableLiveData<NetworkResult<Order>>()
    /**
     * Wrapped in Event so each result is consumed once. true means the payment screen may open,
     * and false means the v2 order was found not open.
     */
    val paymentScreenLiveData: MutableLiveData<Event<NetworkResult<Boolean>>> = MutableLiveData()

    /**
     * On LOADED the closed order is written to the shared OrderLiveData before being forwarded, so
     * canCloseOrder and other order observers see the server's version.
     */
    val completeOrderLiveData = MediatorLiveData<NetworkResult<Order>>().apply {
        addSource(closeOrder) {
            if (it.state == NetworkState.LOADED)
                OrderLiveData.postValue(it.data)
            postValue(it)
        }
    }

    val orderLiveData = OrderLiveData
    val canCloseOrder = MediatorLiveData<Boolean>().apply {
        addSource(orderLiveData) {
            // True only when the order has items and the remaining balance after reserved payments
            // is exactly 0.0. For example, items with balance 0.0 give true, and balance 12.5
            // gives false. A null order counts as having no items and gives false.
            postValue(!it?.items.isNullOrEmpty() && it?.amountsInfo?.remainingBalanceAfterReservedPayment?.amount == 0.0)
        }
    }
    /**
     * Assigned once in init from the order as it was then. Later order changes do not recompute
     * it.
     */
    var showIntendedPayments = MediatorLiveData<Boolean>()
    val removePaidItem = MutableLiveData<NetworkResult<Order>>()
    val intendedPaymentOrderResult: MutableLiveData<NetworkResult<Order?>> =
        MutableLiveData<NetworkResult<Order?>>()
    val sendReceiptResult: MutableLiveData<NetworkResult<Any?>> =
        MutableLiveData<NetworkResult<Any?>>()

    /**
     * This and hasCancellationFeeItem are only ever set to true, by the check functions called
     * from init.
     */
    var hasAppointment: Boolean = false
    var hasCancellationFeeItem: Boolean = false

    /**Tip Amount System*/
    var paymentAmount = MutableLiveData<Currency>()
    /**
     * Read in the showIntendedPayments expression in init. That expression runs after this
     * initializer, so there it is still false.
     */
    var useOtherPaymentClicked: Boolean = false
    var tipAmount = MutableLiveData<Currency>()
    var totalAmount = MediatorLiveData<Currency>()
    /**
     * Ignores the emitted value and recomputes from both sources. With paymentAmount unset,
     * remaining balance 40.0 and tip 5.0, it posts 45.0. An unset tip counts as 0.0, and the
     * fallback needs a non-null order.
     */
    val totalObserver = Observer<Currency> {
        val total = paymentAmount.value ?: Currency(
            OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        )
        val tip = tipAmount.value ?: Currency(0.0)
        val orderTotal = total.amount + tip.amount
        totalAmount.postValue(Currency(orderTotal))
    }

    init {

        // Both checks must run before the next statement, which reads the flags they set.
        checkIfOrderHasAppointment(orderLiveData.value!!)
        checkIfOrderHasCancellationFee(orderLiveData.value!!)

        // For example, an open order (status id not 2) with an appointment, a card intended
        // payment (method id 1), no membership or series payment and no cancellation-fee item
        // shows intended payments, provided the POS is not V1 and the processor is not Clover.
        showIntendedPayments.value = orderLiveData.value!!.status.id.toInt() != 2 && !OrderPriceHelpers.isV1Pos() && !isCloverMerchantProcessor() && hasAppointment && orderLiveData.value!!.hasIntendedPayments && !orderLiveData.value!!.hasMembershipOrSeriesPayment() && !useOtherPaymentClicked && !hasCancellationFeeItem && hasCCIntendedPayment()!!

        // combined observers
        totalAmount.addSource(tipAmount, totalObserver)
        // Registering both sources means a change to either the tip or the payment amount reposts
        // the total. totalAmount stays empty until one of them is set.
        totalAmount.addSource(paymentAmount, totalObserver)
    }

    fun applyIntendedPayments(tipAmount: Double?) {
        // The scope's job is a child of viewModelScope, so clearing the ViewModel cancels the
        // request while it still runs on IO.
        val scope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
        intendedPaymentOrderResult.postValue(NetworkResult(NetworkState.LOADING))
        scope.launch {
            try {
                val order: Order =
                    repository.applyIntendedPayments(orderLiveData.value!!.id, tipAmount)!!.order
                val customerEmail = order.customer?.email
                if (customerEmail != null) {
                    // The receipt is sent on its own job as soon as the order comes back, before
                    // the result check below. Its outcome goes to sendReceiptResult and does not
                    // affect intendedPaymentOrderResult.
                    sendReceipt(customerEmail)
                }
                val result: Any = order
                // The check throws only when the returned object is a BookerResult reporting
                // failure. Its code, message and argument errors are wrapped in
                // VolleyErrorExtended so the catch block reports them.
                if (result is BookerResult) {
                    val bookerResult: BookerResult = result as BookerResult
                    if (!bookerResult.isSuccess()) {
                        throw Throwable(
                            VolleyErrorExtended(
                                bookerResult.getErrorCode(),
                                bookerResult.getErrorMessage(),
                                bookerResult.getArgumentErrors()
                            )
                        )
                    }
                }
                intendedPaymentOrderResult.postValue(NetworkResult(NetworkState.LOADED, order))
            } catch (t: Throwable) {
                t.printStackTrace()
                // Any throwable, including a NullPointerException from !! on a null response, ends
                // here as FAILED carrying its message.
                intendedPaymentOrderResult.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }
        }
    }

    fun checkIfOrderHasAppointment(order: Order) {
        order.items.forEach {
            if (it.appointmentID != null) {
                hasAppointment = true
                // return@forEach only ends this item's lambda, so every item is still visited. The
                // flag stays true once set.
                return@forEach
            }
        }
    }

    fun checkIfOrderHasCancellationFee(order: Order) {
        order.items.forEach {
            // item type 7 marks a cancellation fee
            if (it.type.id == 7) {
                hasCancellationFeeItem = true
                return@forEach
            }
        }
    }

    /**
     * The order id is read from OrderLiveData at each repository call, not captured once.
     */
    fun completeOrder() {
        closeOrder.postValue(NetworkResult(NetworkState.LOADING))
        val scope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
        scope.launch {
            try {
                val featureSettings = FeatureSettings.getLocationFeatureSettings()
                var order: Order? = null
                // V2 locations first move the order to state 2 unless it is already there, then
                // close it.
                if (featureSettings.isV2()) {
                    if (orderLiveData.value?.orderState!!.id != 2L)
                        repository.setOrderState(orderLiveData.value!!.id, 2)
                    order = repository.closeOrder(orderLiveData.value!!.id, false)!!.order
                } else {
                    if (!orderLiveData.value?.payment?.paymentItems.isNullOrEmpty()) {
                        // V1 orders with payment items are closed when a deposit is applied and
                        // placed otherwise. placeOrder returns the order directly, without an
                        // .order wrapper. Orders with no payment items are closed.
                        if (orderLiveData.value!!.hasDepositApplied()) {
                            order = repository.closeOrder(orderLiveData.value!!.id, false)!!.order
                        } else {
                            order =
                                repository.placeOrder(orderLiveData.value!!.id, false)
                        }
                    } else {
                        order = repository.closeOrder(
                            orderLiveData.value!!.id, false
                        )!!.order
                    }
                }

                val result: Any = order!!
                if (result is BookerResult) {
                    val bookerResult: BookerResult = result as BookerResult
                    if (!bookerResult.isSuccess()) {
                        throw Throwable(
                            VolleyErrorExtended(
                                bookerResult.getErrorCode(),
                                bookerResult.getErrorMessage(),
                                bookerResult.getArgumentErrors()
                            )
                        )
                    }
                }
                // Posting to closeOrder lets completeOrderLiveData also publish the order to
                // OrderLiveData.
                closeOrder.postValue(NetworkResult(NetworkState.LOADED, order))
            } catch (t: Throwable) {
                t.printStackTrace()
                closeOrder.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }
        }
    }


    /**
     * Returns true at the first intended payment with method id 1, and false otherwise, including
     * for an empty list. No path returns null.
     */
    fun hasCCIntendedPayment(): Boolean? {
        for (intendedPayment in orderLiveData.value!!.intendedPayments) {
            if (intendedPayment.method.id == 1)
                return true
        }
        return false
    }

    /**
     * Both branches launch in viewModelScope, so they are cancelled when the ViewModel is cleared.
     * The other requests run on IO in scopes tied to viewModelScope.
     */
    fun goToPayment() {
        // Only POS version id 2 goes through the validate-and-set-state flow. Every other version
        // id only refreshes the order.
        if (OrderPriceHelpers.getPosVersionId() != 2L) {
            viewModelScope.launch {
                val currentOrder = try {
                    repository.getOrder(orderLiveData.value!!.id)!!
                } catch (t: Throwable) {
                    paymentScreenLiveData.postValue(Event(NetworkResult(NetworkState.FAILED, null, null, t)))
                    return@launch
                }
                // When the refreshed order has status id 2, it is published but no payment-screen
                // event is posted. Otherwise LOADED true is posted, and the fetched order is not
                // published.
                if (currentOrder.status.id.toInt() == 2) {
                    orderLiveData.postValue(currentOrder)
                } else
                    paymentScreenLiveData.postValue(
                        Event(NetworkResult(NetworkState.LOADED, true, null))
                    )
            }
        } else {
            viewModelScope.launch {
                var error: Throwable? = null
                val currentOrder = try {
                    repository.getOrder(orderLiveData.value!!.id)!!
                } catch (t: Throwable) {
                    paymentScreenLiveData.postValue(Event(NetworkResult(NetworkState.FAILED, null, null, t)))
                    return@launch
                }
                // An order already in state 2 needs no validation, so it is published and the
                // payment screen is allowed.
                if (currentOrder.orderState.id == 2L) {
                    orderLiveData.postValue(currentOrder)
                    paymentScreenLiveData.postValue(
                        Event(NetworkResult(NetworkState.LOADED, true, null))
                    )
                    return@launch
                }
                // A non-open order is published with LOADED false, so the screen can react without
                // any state change being attempted.
                if (!currentOrder.isOpen()) {
                    orderLiveData.postValue(currentOrder)
                    paymentScreenLiveData.postValue(
                        Event(NetworkResult(NetworkState.LOADED, false, null))
                    )
                    return@launch
                }

                try {

                    // Validation must succeed before the state is set to 2. A throw from any of
                    // the three calls skips to the catch and keeps that error.
                    repository.validateOrder(currentOrder.id)
                    repository.setOrderState(currentOrder.id, 2)
                    // This local shadows the outer currentOrder with the order refetched after the
                    // state change.
                    val currentOrder = repository.getOrder(orderLiveData.value!!.id)!!
                    orderLiveData.postValue(currentOrder)
                    paymentScreenLiveData.postValue(
                        Event(NetworkResult(NetworkState.LOADED, true, null))
                    )
                    return@launch
                } catch (t: Throwable) {
                    error = t
                }
                // On failure the order is still refetched and, if that succeeds, published, so the
                // screen shows the server's current order next to the error.
                val refreshedOrder = try {
                    repository.getOrder(orderLiveData.value!!.id)!!
                } catch (t: Throwable) {
                    // If the refetch also fails, the validation or state error is still the one
                    // reported, not the refetch error.
                    paymentScreenLiveData.postValue(Event(NetworkResult(NetworkState.FAILED, null, null, error)))
                    return@launch
                }
                orderLiveData.postValue(refreshedOrder)
                paymentScreenLiveData.postValue(Event(NetworkResult(NetworkState.FAILED, null, null, error)))
            }
        }
    }

    fun removePaymentItem(paymentID: Int, orderID: Long) {
        removePaidItem.postValue(NetworkResult(NetworkState.LOADING))
        val scope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
        scope.launch {
            try {
                val order: Order =
                    repository.removePaymentFromOrder(paymentID, orderID)!!.order.apply {
                        orderLiveData.postValue(this)
                    }
                val result: Any = order
                if (result is BookerResult) {
                    val bookerResult: BookerResult = result as BookerResult
                    if (!bookerResult.isSuccess()) {
                        throw Throwable(
                            VolleyErrorExtended(
                                bookerResult.getErrorCode(),
                                bookerResult.getErrorMessage(),
                                bookerResult.getArgumentErrors()
                            )
                        )
                    }
                }
                // removePaidItem carries the same order already pushed to OrderLiveData.
                removePaidItem.postValue(NetworkResult(NetworkState.LOADED, order))
            } catch (t: Throwable) {
                t.printStackTrace()
                removePaidItem.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }
        }
    }

    fun sendReceipt(email: String) {
        sendReceiptResult.postValue(NetworkResult(NetworkState.LOADING))
        val scope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
        scope.launch {
            try {
                // The response is kept as Any? and posted as it is on LOADED. A null response
                // therefore yields LOADED with null data.
                val result: Any? =
                    repository.sendOrderReceiptEmailV2(orderLiveData.value!!.id, email)
                if (result is BookerResult) {
                    val bookerResult: BookerResult = result as BookerResult
                    if (!bookerResult.isSuccess()) {
                        throw Throwable(
                            VolleyErrorExtended(
                                bookerResult.getErrorCode(),
                                bookerResult.getErrorMessage(),
                                bookerResult.getArgumentErrors()
                            )
                        )
                    }
                }
                sendReceiptResult.postValue(NetworkResult(NetworkState.LOADED, result))
            } catch (t: Throwable) {
                t.printStackTrace()
                sendReceiptResult.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }
        }
    }
}
