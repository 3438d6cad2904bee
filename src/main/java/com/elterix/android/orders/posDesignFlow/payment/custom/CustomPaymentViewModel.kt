/*
 * Holds the state of a custom payment form as LiveData and submits the payment through
 * BookerRepository. The total is derived from payment and tip. The action-button flag is
 * recomputed when the total or the payment type changes. The remaining balance is recomputed from
 * the shared OrderLiveData when the payment changes. applyPayment picks the V1 or V2 server flow,
 * runs it on an IO coroutine and writes LOADING, then LOADED or FAILED, into a private LiveData.
 * paymentProgress forwards that LiveData and, on LOADED, replaces the shared order. OrderLiveData
 * must hold an order before a payment amount is set or submitted.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.VolleyErrorExtended

import network.NetworkResult
import livedata.OrderLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomPaymentViewModel(private val repository: BookerRepository)  : ViewModel() {

    var paymentAmount : MutableLiveData<Currency> = MutableLiveData()
    var tipAmount : MutableLiveData<Currency> = MutableLiveData()
    /**
     * Both tipAmount and paymentAmount feed this through totalObserver, so a change in either
     * recalculates the sum; payment 20 with no tip gives 20.
     */
    var totalAmount : MediatorLiveData<Currency> = MediatorLiveData()
    var ctaStatus : MediatorLiveData<Boolean> = MediatorLiveData()

    /**
     * The screen observes this; its only source is the private applyPayment LiveData.
     */
    var paymentProgress : MediatorLiveData<NetworkResult<Order>> = MediatorLiveData()

    var paymentType : MutableLiveData<PaymentSettings.CustomPaymentMethod> = MutableLiveData()
    /**
     * Equals the order's remaining balance minus the payment, floored at zero; remaining 50 and
     * payment 60 gives 0.
     */
    var balanceRemaining : MediatorLiveData<Currency> = MediatorLiveData()

    /**
     * The singleton OrderLiveData object itself, so assigning order.value is seen by every
     * observer of OrderLiveData.
     */
    var order : OrderLiveData = OrderLiveData
    private var applyPayment = MutableLiveData<NetworkResult<Order>>()

    // total = payment + tip, missing values count as zero
    val totalObserver = Observer<Currency> {
        var payment = paymentAmount.value ?: Currency(0.0)
        var tip = tipAmount.value ?: Currency(0.0)
        totalAmount.value = Currency(payment.amount + tip.amount)
    }

    init {
        totalAmount.addSource(tipAmount,totalObserver)
        totalAmount.addSource(paymentAmount,totalObserver)

        // Payment changes reach validate through totalAmount, so tip changes re-run validation too
        // even though validate ignores the tip.
        ctaStatus.addSource(totalAmount) {
            validate()
        }
        ctaStatus.addSource(paymentType) {
            validate()
        }

        balanceRemaining.addSource(paymentAmount, {
            // Throws if OrderLiveData has no value or if paymentAmount is set to null.
            val remaining = OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount - it?.amount!!
            // postValue delivers the result later on the main thread rather than immediately.
            balanceRemaining.postValue(if (remaining >= 0.0) Currency(remaining) else Currency(0.0))
        })

        paymentProgress.addSource(applyPayment, {
            // Only LOADED updates the shared order; LOADING and FAILED are passed through
            // unchanged.
            if(it!!.state == NetworkState.LOADED) {
                // keep the shared order in sync with the paid order
                order.value = it.data
            }
            paymentProgress.value = it
        })
    }

    /**
     * Enables the action only for a chosen type and a payment above zero and no more than the
     * remaining balance; with remaining 50, amounts 50 pass, while 0 and 50.01 fail.
     */
    private fun validate() {
        var amount = paymentAmount.value
        var type = paymentType.value
        var remainingBalance = OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        ctaStatus.value = (amount != null
               && type != null
               && amount.amount > 0
                && amount.amount <= remainingBalance!!)
    }

    fun applyPayment() {
        // Location POS version 2 uses the single-call V2 flow; any other value falls back to V1.
        if(OrderPriceHelpers.getLocationPosVersionId()==2L) {
            applyPaymentV2()
        } else {
            applyPaymentV1()
        }
    }

    private fun applyPaymentV1() {
        // A null payment is submitted as 0.0.
        var amount: Double? = if (paymentAmount.value != null) paymentAmount.value!!.amount else 0.0
        // A missing tip counts as zero, as in the total.
        var tip: Double? = tipAmount.value?.amount ?: 0.0
        var liveData = applyPayment
        val scope = CoroutineScope(Dispatchers.IO)
        // value is set synchronously, so this must run on the main thread; later states come from
        // the IO thread via postValue.
        liveData.value = NetworkResult(NetworkState.LOADING)
        scope.launch {
            try {
                // V1 runs up to three calls in sequence: the payment, a tip linked to the new
                // payment item, and placing the order.
                var paymentResult = repository.addV1MarketingPaymentToOrder(
                    order.value!!.id,
                    amount!!, paymentType.value!!.customPaymentMethodID.toInt()
                )

                var order = paymentResult.order
                // The tip call needs paymentItemID from the payment just added, so it cannot run
                // before it.
                if(tip!! > 0) {
                    order = repository.addLineItemTipToOrder(
                        order.id, paymentResult.paymentItemID.toLong(),
                        tip!!
                    )
                }

                // Exact comparison: the order is placed only when the payment leaves a remaining
                // balance of precisely 0.0.
                if(order.amountsInfo.remainingBalanceAfterReservedPayment.amount==0.0) {
                    //close the order
                    order = repository.placeOrder(
                        order.id,
                        false
                    )
                }

                // Turns an unsuccessful BookerResult into a thrown error so the catch block
                // reports it as FAILED.
                val checked: Any = order!!
                if(checked is BookerResult) {
                    val result = checked as BookerResult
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

                liveData.postValue(NetworkResult(NetworkState.LOADED,order))
            } catch (throwable: Throwable) {
                // Any failure in any step, including the non-null assertions above, ends as FAILED
                // with the throwable's message.
                throwable.printStackTrace()
                liveData.postValue(NetworkResult(NetworkState.FAILED, message = throwable.message, exception = throwable))
            }
        }
    }

    private fun applyPaymentV2() {
        var amount: Double? = if (paymentAmount.value != null) paymentAmount.value!!.amount else 0.0
        var tip: Double? = tipAmount.value?.amount ?: 0.0
        var liveData = applyPayment
        val scope = CoroutineScope(Dispatchers.IO)
        liveData.value = NetworkResult(NetworkState.LOADING)
        scope.launch {
            try {
                // V2 sends the amount and tip together, so there is no separate tip step.
                var order = repository.addV2MarketingPaymentToOrder(
                    this@CustomPaymentViewModel.order.value!!.id,
                    amount!!,tip!!,
                    paymentType.value!!.customPaymentMethodID.toInt()
                )

                if(order.amountsInfo.remainingBalanceAfterReservedPayment.amount==0.0) {
                    //close the order
                    order = repository.closeOrder(
                        order.id,
                        false
                    ).order
                }
                val checked: Any = order
                if(checked is BookerResult) {
                    val result = checked as BookerResult
                    if(!result.isSuccess) {
                        throw Throwable(
                            VolleyErrorExtended(
                                result.errorCode,
                                result.errorMessage,
                                result.argumentErrors
                            )
                        )
                    }
                }

                liveData.postValue(NetworkResult(NetworkState.LOADED,order))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                liveData.postValue(NetworkResult(NetworkState.FAILED, message = throwable.message, exception = throwable))
            }
        }
    }
    /**
     * Same amount rule as validate, without the payment type; it reads current values and does not
     * update ctaStatus.
     */
    fun isAmountValid() : Boolean {
        return paymentAmount.value != null && paymentAmount.value!!.amount > 0 && paymentAmount.value!!.amount <= OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
    }

}
