/*
 * Collects a cash payment for the order held in OrderLiveData and reports the outcome as LiveData.
 * On POS version 1, paymentAmount and enteredTipAmount feed totalAmount. applyPayment posts
 * LOADING, runs the repository calls for the location's POS version on the IO dispatcher, and
 * posts LOADED or FAILED into the private applyPayment holder. paymentProgress mirrors that
 * holder, and on LOADED it first pushes the returned order back into OrderLiveData.
 * updateTipAndProceedWithPayment may update the order's tip before calling applyPayment, and both
 * calls expect OrderLiveData to already hold an order.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash

import com.elterix.android.abtest.FeatureFlag
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.isNullOrZero
import com.elterix.android.orders.posDesignFlow.payment.shouldShowTipFields

import network.NetworkResult
import livedata.OrderLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CashPaymentViewModel(private val repository: BookerRepository) : ViewModel() {
    var paymentAmount = MutableLiveData<Currency>()
    var enteredTipAmount = MutableLiveData<Currency>()
    /**
     * Gets sources only when the location POS version id is 1, so otherwise this class never posts
     * to it.
     */
    var totalAmount = MediatorLiveData<Currency>()
    /**
     * Holds the raw result of each payment attempt, and paymentProgress is what callers observe.
     */
    private var applyPayment = MutableLiveData<NetworkResult<Any?>>()
    var paymentProgress = MediatorLiveData<NetworkResult<Any?>>()
    var isEnableEditOrderFeature = FeatureFlag.POS_ENABLE_EDIT_ORDER_FEATURE.isFeatureEnabled()
    private var order = OrderLiveData

    // Recomputes the total as the order's remaining balance plus the entered tip
    val totalObserver = Observer<Currency> {
        // A null remaining balance counts as zero, so with a balance of 40.0 and a tip of 5.0 the
        // total becomes 45.0.
        val remainingBalanceAfterReservedPayment =
            if (OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount != null) {
                OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment
            } else {
                Currency(0.0)
            }
        val tipAmount = if (enteredTipAmount.value != null) enteredTipAmount.value!! else Currency(0.0)
        totalAmount.postValue(Currency(tipAmount.amount + remainingBalanceAfterReservedPayment.amount))
    }

    init {
        if (OrderPriceHelpers.getLocationPosVersionId() == 1L) {
            // Both sources share one observer, so a change to either the tip or the payment amount
            // recomputes the total from current values.
            totalAmount.addSource(enteredTipAmount, totalObserver)
            totalAmount.addSource(paymentAmount, totalObserver)
        }

        paymentProgress.addSource(applyPayment) {
            // Only a LOADED result whose data is an Order updates OrderLiveData, while LOADING and
            // FAILED pass through unchanged.
            when (it!!.state) {
                NetworkState.LOADED -> {
                    (it.data as Order?)?.let { order.postValue(it) }
                }
                else -> {
                }
            }
            paymentProgress.postValue(it)
        }
    }

    fun applyPayment() {
        // Read on the calling thread before LOADING is posted, so an empty OrderLiveData throws
        // here and the background work uses this snapshot of the order.
        val order = this.order.value!!
        val applyPayment = this.applyPayment
        // A fresh scope rather than viewModelScope, so the launched work is not cancelled when the
        // ViewModel is cleared.
        val scope = CoroutineScope(Dispatchers.IO)

        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val result: Any? =
                    if (FeatureSettings.getLocationFeatureSettings()!!.posVersion.id == 2L) {
                        addV2Payment(order)
                    } else {
                        // A tip is passed only when the order allows one and
                        // enteredTipAmount is set. With tip fields none is: the amount is
                        // sent without the order's unpaid tip, which the cash pays with it.
                        addV1Payment(
                            order,
                            if (order.canAddTip() && !order.shouldShowTipFields()) enteredTipAmount.value?.amount?.let { Currency(it) } else null
                        )
                    }
                // Pass error back from API
                if (result is BookerResult && !result.isSuccess) {
                    // Turns an unsuccessful API result into an exception, so the catch below
                    // reports it like any other failure.
                    throw Throwable(
                        VolleyErrorExtended(
                            result.errorCode,
                            result.errorMessage,
                            result.argumentErrors
                        )
                    )
                }
                applyPayment.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (throwable: Throwable) {
                // Every throwable from the payment calls, including null dereferences, ends up as
                // a FAILED result carrying its message.
                throwable.printStackTrace()
                applyPayment.postValue(
                    NetworkResult(NetworkState.FAILED, null, throwable.message, throwable)
                )
            }
        }
    }

    /**
     * The entered tip is taken out of the cash amount, so for a payment of 50.0 with a 5.0 tip the
     * cash payment is 45.0 and the 5.0 is then attached as a tip to that payment item.
     */
    private suspend fun addV1Payment(order: Order, tipAmount: Currency?): Order {
        var tip = tipAmount?.amount ?: ZERO
        val paidAmount: Double
        if (tip > ZERO) {
            paidAmount = paymentAmount.value!!.amount!! - tip
        } else {
            paidAmount = paymentAmount.value!!.amount!!
        }

        val addPaymentResult =
            repository.addV1CashPaymentToOrder(orderId = order.id, amount = paidAmount)

        var updated = addPaymentResult.order

        // The tip line item is added only for a positive tip, using the payment item id returned
        // by the cash payment.
        if (tipAmount != null && tipAmount.amount != null && tipAmount.amount > ZERO) {
            val paymentId = addPaymentResult.paymentItemID
            updated = repository.addLineItemTipToOrder(
                orderId = order.id,
                paymentItemID = paymentId.toLong(),
                tip = tipAmount.amount
            )
        }
        // A null or zero remaining balance means the order is fully paid, so it is placed right
        // away.
        if (updated.amountsInfo.remainingBalanceAfterReservedPayment.isNullOrZero()) {
            updated = repository.placeOrder(updated.id, false)
        }

        return updated!!
    }

    /**
     * Sends the whole entered amount with no tip split, and closes the order once nothing remains
     * to pay.
     */
    private suspend fun addV2Payment(order: Order): Order {
        val addPaymentResult =
            repository.addV2CashPaymentToOrder(
                orderId = order.id,
                amount = paymentAmount.value!!.amount!!.toDouble()
            )

        var updated = addPaymentResult!!.order

        if (updated.amountsInfo.remainingBalanceAfterReservedPayment.isNullOrZero()) {
            updated = repository.closeOrder(updated.id, false).order
        }
        return updated!!
    }

    /**
     * On POS v2, or on v1 with the tip fields, sends the final tip as the order's total tip and takes
     * the order the server returns (else on v1 the tip goes with the payment, addV1Payment), then
     * applies the payment. A failed tip update is reported through paymentProgress as FAILED.
     */
    fun updateTipAndProceedWithPayment(orderId: Long, tip: Double) {
        viewModelScope.launch {
            try {
                // The tip update runs first so that applyPayment, which reads OrderLiveData, works
                // from the order with the new tip already set.
                if (FeatureSettings.getLocationFeatureSettings()!!.posVersion.id == 2L || order.value!!.shouldShowTipFields()) {
                    repository.addUpdateTotalTip(orderId, tip)?.let { order.value = it }
                }
                applyPayment()
            } catch (e: Exception) {
                // This also catches exceptions thrown by applyPayment on this thread, such as an
                // empty OrderLiveData.
                applyPayment.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
            }
        }
    }
}
