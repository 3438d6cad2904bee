/*
 * Holds the state of a card-swipe payment screen and sends the payment. Payment and tip amounts
 * feed a total. The payment amount also feeds the balance left on the shared OrderLiveData order.
 * Changes to the total or the reader status rerun validate, which sets ctaStatus. applyPayment
 * sends the swipe in the background and publishes each result through paymentProgress, which also
 * updates the order. The order must be set on OrderLiveData before any amount changes, because the
 * balance and validation read it with a non-null assertion.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive.reader

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended

import common.Event
import network.NetworkResult
import livedata.OrderLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VantiveSwipeCreditCardPaymentViewModel(private val repository: BookerRepository) : ViewModel() {

    /**
     * Payment plus tip; it is posted from totalObserver, so it lags behind its inputs until the
     * main thread runs the post.
     */
    var totalAmount = MediatorLiveData<Currency>()
    var paymentAmount = MutableLiveData<Currency>()
    var balanceRemaining = MediatorLiveData<Currency>()
    var tipAmount = MutableLiveData<Currency>()
    var ctaStatus = MediatorLiveData<Boolean>()
    var readerStatus = MutableLiveData<CTAReaderStatus?>()
    var saveCard = MutableLiveData<Boolean>()
    var swipe = MediatorLiveData<String>()
    var paymentProgress = MediatorLiveData<Event<NetworkResult<Order?>>>()
    var order: OrderLiveData = OrderLiveData
    /**
     * Raw results of applyPayment(); observers see them only through paymentProgress, which
     * forwards each one as an Event.
     */
    private var applyPayment = MutableLiveData<NetworkResult<Order?>?>()

    // Recomputes the total as payment amount plus tip, treating missing values as zero
    val totalObserver = Observer<Currency> {
        // The value passed to the observer is ignored and both inputs are read fresh, so a change
        // to either gives the same total; for example, payment 20.0 and tip 3.0 give 23.0.
        val payment = if (paymentAmount.value != null) paymentAmount.value!! else Currency(0.0)
        val tip = if (tipAmount.value != null) tipAmount.value!! else Currency(0.0)
        totalAmount.postValue(
            Currency(
                payment.amount + tip.amount
            )
        )
    }

    init {
        totalAmount.addSource(tipAmount, totalObserver)
        totalAmount.addSource(paymentAmount, totalObserver)
        // Balance is the order's remaining balance minus the payment, floored at zero: remaining
        // 40.0 with payment 25.0 gives 15.0, and payment 50.0 gives 0.0. A null payment value
        // throws here.
        balanceRemaining.addSource(paymentAmount) { currency ->
            val balance = OrderLiveData.value!!
                .amountsInfo
                .remainingBalanceAfterReservedPayment
                .amount - currency?.amount!!
            balanceRemaining.setValue(if (balance >= 0) Currency(balance) else Currency(0.0))
        }
        // Because totalAmount follows paymentAmount, a payment change reaches validate through
        // this source.
        ctaStatus.addSource(totalAmount) {
            validate()
        }
        ctaStatus.addSource(readerStatus) {
            validate()
        }
        // Each result is wrapped in Event; on LOADED the current order is updated before the
        // event is published.
        paymentProgress.addSource(applyPayment) { result ->
            if (result!!.state === NetworkState.LOADED) {
                // order is the same OrderLiveData that validate and isAmountValid read, so a paid
                // order also changes their balance limit.
                order.postValue(result!!.data)
            }
            paymentProgress.postValue(Event(result!!))
        }
    }

    /**
     * Enables the action only when the reader state allows it and the payment is above zero and no
     * more than the order's remaining balance; for example, remaining 50.0 with payment 60.0 gives
     * false.
     */
    private fun validate() {
        val currentPaymentAmount = paymentAmount.value
        val remainingBalanceAmount = OrderLiveData
            .value!!
            .amountsInfo
            .remainingBalanceAfterReservedPayment
            .amount

        // The reader allows the action only in BLUE_TOOTH_OFF, DEVICE_NOT_READY, CARD_SWIPED and ERROR
        val bluetoothCheck = (readerStatus.value === CTAReaderStatus.BLUE_TOOTH_OFF)
        // A null status matches no branch, so it yields false.
        val readerStatusCheck = bluetoothCheck || readerStatus.value !== CTAReaderStatus.NO_DEVICE_FOUND && (readerStatus.value === CTAReaderStatus.DEVICE_NOT_READY || readerStatus.value !== CTAReaderStatus.DEVICE_CONNECTING && readerStatus.value !== CTAReaderStatus.DEVICE_READY && readerStatus.value !== CTAReaderStatus.CARD_SWIPED_ERROR && (readerStatus.value === CTAReaderStatus.CARD_SWIPED || readerStatus.value === CTAReaderStatus.ERROR))
        ctaStatus.postValue(readerStatusCheck && (currentPaymentAmount != null && currentPaymentAmount.amount > 0) && currentPaymentAmount.amount <= remainingBalanceAmount!!)
    }

    fun applyPayment() {

        // Posted before the coroutine starts, so observers see LOADING first.
        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        // Each call starts its own coroutine on the IO dispatcher, and results come back through
        // postValue, which sets LiveData from a background thread.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                // A missing order, total or swipe throws inside the try and ends as a FAILED
                // result; a missing tip is sent as zero. The total already includes the tip, which
                // is also sent on its own.
                val paymentResult = repository.addCreditCardSwipePaymentToOrderV2(
                    order.value!!.id,
                    totalAmount.value!!.amount,
                    tipAmount.value?.amount ?: 0.0,
                    swipe.value!!,
                    saveCard.value == true

                )
                var paidOrder = paymentResult!!.order
                // Only an exact 0.0 remaining balance closes the order; the closed order then
                // replaces the paid one as the result.
                if (paidOrder.amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0) {
                    val closedOrder = repository.closeOrder(paidOrder.id, false) as OrderResult
                    paidOrder = closedOrder.order
                }
                val result = paidOrder!! as? BookerResult

                // Checked only when the order is also a BookerResult; an unsuccessful result
                // becomes a thrown error, so it ends in the FAILED branch.
                if (result != null && !result.isSuccess()) {
                    throw Throwable(
                          VolleyErrorExtended(
                            result.errorCode,
                            result.errorMessage,
                            result.argumentErrors
                        )
                    )
                }
                applyPayment.postValue(NetworkResult(NetworkState.LOADED, paidOrder, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                // The message may be null; the exception itself is kept as the fourth argument.
                applyPayment.postValue(NetworkResult(NetworkState.FAILED, null, e.message,e))
            }
        }
    }

    /**
     * Same amount rule as validate, without the reader status check; for example, remaining 30.0
     * accepts 30.0 but not 0.0 or 30.01.
     */
    fun isAmountValid(): Boolean {
        return paymentAmount.value != null && paymentAmount.value!!.amount
            .let {it > 0.0 && it <= OrderLiveData
                    .value!!
                    .amountsInfo
                    .remainingBalanceAfterReservedPayment
                    .amount
            }
    }

    // Advances the reader status to the next one in sequence, wrapping back to BLUE_TOOTH_OFF
    fun updateStatus() {
        // A null status stays null, and CARD_SWIPED and ERROR both fall to the last branch. Each
        // setValue reruns validate through the ctaStatus source and must run on the main thread.
        if (readerStatus.value != null) {
            if (readerStatus.value === CTAReaderStatus.BLUE_TOOTH_OFF) {
                readerStatus.setValue(CTAReaderStatus.NO_DEVICE_FOUND)
            } else if (readerStatus.value === CTAReaderStatus.NO_DEVICE_FOUND) {
                readerStatus.setValue(CTAReaderStatus.DEVICE_NOT_READY)
            } else if (readerStatus.value === CTAReaderStatus.DEVICE_NOT_READY) {
                readerStatus.setValue(CTAReaderStatus.DEVICE_CONNECTING)
            } else if (readerStatus.value === CTAReaderStatus.DEVICE_CONNECTING) {
                readerStatus.setValue(CTAReaderStatus.DEVICE_READY)
            } else if (readerStatus.value === CTAReaderStatus.DEVICE_READY) {
                readerStatus.setValue(CTAReaderStatus.CARD_SWIPED_ERROR)
             } else if (readerStatus.value === CTAReaderStatus.CARD_SWIPED_ERROR) {
                readerStatus.setValue(CTAReaderStatus.CARD_SWIPED)
                 } else {
                readerStatus.setValue(CTAReaderStatus.BLUE_TOOTH_OFF)
            }
        }
    }

}
