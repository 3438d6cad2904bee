/*
 * Holds the state of a card-on-file payment screen and submits the charge. Payment and tip feed a
 * combined total and a remaining balance. Changes to the total or the entered CVV re-run validate,
 * which sets ctaStatus. applyPayment posts LOADING, then a coroutine on the IO dispatcher charges
 * the card, closes the order when nothing remains, and posts the result into applyPayment.
 * paymentProgress forwards that result after writing a loaded order into the shared OrderLiveData.
 * The shared order must hold a value before any amount changes, because the observers read it with
 * !!.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor

import network.NetworkResult
import livedata.OrderLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//used to apply a payment with card on file
class CardOnFilePaymentViewModel (
        private val customerCreditCard: CustomerCreditCard,
        private val repository: BookerRepository
) : ViewModel() {

    var paymentAmount = MutableLiveData<Currency>()
    var tipAmount = MutableLiveData<Currency>()
    var totalAmount = MediatorLiveData<Currency>()
    var ctaStatus = MediatorLiveData<Boolean?>()
    var paymentProgress = MediatorLiveData<NetworkResult<Order>>()
    var balanceRemaining = MediatorLiveData<Currency>()

    /**
     * Keeps track of cvv value entered by user when paying with a clover card.
     */
    var enteredCvv = MutableLiveData<String>()

    private var order: OrderLiveData = OrderLiveData
    private val applyPayment = MutableLiveData<NetworkResult<Order>>()

    /**
     * Recomputes the total from both inputs and treats a missing one as zero, so a payment of 20.0
     * and a tip of 3.0 give 23.0. It is registered on both sources, so a change to either one
     * updates the total.
     */
    private val totalObserver = Observer<Currency> {
        val payment = paymentAmount.value ?: Currency(0.0)
        val tip = tipAmount.value ?: Currency(0.0)
        totalAmount.value = Currency(payment.amount + tip.amount)
    }

    /**
     * Balance left after this payment, clamped at zero: with 50.0 remaining, a payment of 30.0
     * gives 20.0 and a payment of 60.0 gives 0.0. The tip is not subtracted.
     */
    private val amountRemainingObserver = Observer<Currency> {
        val payment = paymentAmount.value!!.amount
        val amountRemaining = OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        val remainingAmount = amountRemaining - payment
        if (remainingAmount <= 0) {
            balanceRemaining.postValue(Currency(0.0))
        } else {
            balanceRemaining.postValue(Currency(remainingAmount))
        }
    }

    init {
        if (isCloverMerchantProcessor()) {
            // Seeding the CVV with ZERO_VALUE marks it as not yet entered, which validate compares
            // against.
            enteredCvv.postValue(ZERO_VALUE)
        }

        totalAmount.addSource(tipAmount, totalObserver)
        totalAmount.addSource(paymentAmount, totalObserver)
        balanceRemaining.addSource(paymentAmount, amountRemainingObserver)
        // Because ctaStatus is driven by totalAmount, a change to the tip also re-runs validation.
        ctaStatus.addSource(totalAmount) { validate() }
        ctaStatus.addSource(enteredCvv) { validate() }
        paymentProgress.addSource(applyPayment) {
            if (it.state == NetworkState.LOADED) {
                order.value = it.data
            }
            paymentProgress.value = it
        }
    }

    /**
     * Without a payment, the button stays disabled. For Clover, the result follows only the card's
     * re-authentication flag and the CVV, not the amount range, and it is null when that flag is
     * null. Otherwise the payment must be above zero and at most the remaining balance: 30.0
     * against 50.0 passes, while 0.0 or 60.0 fails.
     */
    private fun validate() {
        val payment = paymentAmount.value
        val amountRemaining = order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        ctaStatus.value = if (payment == null) {
            false
        } else if (isCloverMerchantProcessor()) {
            customerCreditCard.isCloverCardReAuthenticated()?.let {
                it || enteredCvv.value != ZERO_VALUE
            }
        } else {
            payment.amount > 0 && payment.amount <= amountRemaining
        }
    }

    fun applyPayment() {
        applyPayment.value = NetworkResult(NetworkState.LOADING, null, null, null)
        val payment = if (paymentAmount.value != null) paymentAmount.value!!.amount else 0.0
        val tip = if (tipAmount.value != null) tipAmount.value!!.amount else 0.0

        // Only a location POS version of 2 sends a request.
        when(OrderPriceHelpers.getLocationPosVersionId()) {
            2L -> applyV2Payment(payment!!, tip!!)
        }
    }

    /**
     * The apply block sets LOADING on the caller's thread before the coroutine starts.
     */
    private fun applyV2Payment(payment: Double, tip: Double) =
            CoroutineScope(Dispatchers.IO).apply {
                applyPayment.value = NetworkResult(NetworkState.LOADING, null, null, null)
            }.launch {
                try {
                    val paymentResult = repository.addV2CustomerCreditCardPaymentToOrder(
                            orderId = order.value!!.id,
                            total = payment + tip,
                            tip = tip,
                            cardId = customerCreditCard.iD.toLong(),
                            securityCode = if (customerCreditCard.isCloverCardReAuthenticated() != null && enteredCvv.value != null) {
                               // Sent as typed, so a leading zero stays.
                               enteredCvv.value!!
                            } else {
                                null
                            }
                    )
                    val paidOrder = paymentResult.order

                    // close the order once nothing is left to pay
                    val result = if (paidOrder.amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0)
                        // The exact 0.0 comparison decides whether closeOrder runs, and the closed
                        // order from that call replaces the paid one.
                        repository.closeOrder(paidOrder.id, false).order
                    else
                        paidOrder

                    // Widening to Any allows the BookerResult check. A failed result becomes a
                    // thrown VolleyErrorExtended, which the catch below turns into FAILED.
                    val response: Any = result
                    if (response is BookerResult) {
                        if (!response.isSuccess) {
                            throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
                        }
                    }

                    // postValue is used because this runs on an IO thread.
                    applyPayment.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
                } catch (t: Throwable) {
                    t.printStackTrace()
                    // Any failure, from either repository call or the check above, ends as FAILED
                    // with the throwable's message.
                    applyPayment.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
                }
            }

    /**
     * Applies the same range rule as the non-Clover branch of validate, reading the current values
     * directly.
     */
    fun isAmountValid(): Boolean {
        return paymentAmount.value != null && paymentAmount.value!!.amount > 0 && paymentAmount.value!!.amount <= OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
    }
}
