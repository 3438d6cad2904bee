/*
 * Drives a screen that records a credit card payment plus tip against the shared order. The total
 * and the remaining balance are recomputed from the entered amounts, and `ctaStatus` is enabled
 * only for a valid amount with a chosen card type. `applyPayment()` submits the payment on an IO
 * coroutine and closes the order when nothing remains, reporting the result through `applyPayment`
 * and then `paymentProgress`. `OrderLiveData` must hold an order before any amount is entered,
 * because the balance and validation code read it with `!!`.
 */
package com.elterix.android.orders.posDesignFlow.payment.nonIntegratedCreditCard

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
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

class NonIntegratedCreditCardPaymentViewModel(private val repository: BookerRepository) : ViewModel() {

    /** Currency is the sum of paymentAmount and tipAmount */
    var totalAmount : MediatorLiveData<Currency> = MediatorLiveData()
    var paymentAmount : MutableLiveData<Currency> = MutableLiveData<Currency>()
    var tipAmount : MutableLiveData<Currency> = MutableLiveData<Currency>()
    /**
     * Remaining balance after reserved payments minus the payment amount, clamped at zero; with 50
     * remaining, a payment of 30 gives 20 and a payment of 60 gives 0.
     */
    var balanceRemaining : MediatorLiveData<Currency>
    /** Controls the status of the CTA button */
    var ctaStatus: MediatorLiveData<Boolean> = MediatorLiveData()
    /** Progress and result of applying the payment, including error messages */
    var paymentProgress: MediatorLiveData<NetworkResult<Order>> = MediatorLiveData()
    /** User's selection of CreditCard payment type */
    var creditCardType: MutableLiveData<PaymentSettings.CreditCardType> = MutableLiveData()
    /** Shared order LiveData */
    private var order: OrderLiveData = OrderLiveData
    /** State of the payment request */
    private var applyPayment: MutableLiveData<NetworkResult<Order>> = MutableLiveData()
    /** Recomputes totalAmount from paymentAmount and tipAmount */
    val totalObserver = Observer<Currency> {
        // A missing amount counts as zero, so a total is emitted as soon as either source has a
        // value; a payment of 20 with a tip of 3 gives 23.
        val payment = paymentAmount.value ?: Currency(0.0)
        val tip = tipAmount.getValue() ?: Currency(0.0)
        totalAmount.postValue(Currency(tip.amount + payment.amount))
    }

    init {
        totalAmount.addSource(tipAmount, totalObserver)
        totalAmount.addSource(paymentAmount, totalObserver)

        balanceRemaining = MediatorLiveData()
        // Only the payment amount is a source here, so the tip never lowers the remaining balance.
        balanceRemaining.addSource(paymentAmount, Observer {
            run {
                val remainingBalanceAfterReservedTransactions =
                    OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
                val balance =
                    remainingBalanceAfterReservedTransactions - it.amount
                if (balance >= 0) {
                    balanceRemaining.setValue(Currency(balance))
                } else {
                    balanceRemaining.setValue(Currency(0.0))
                }
            }
        })

        // Sync total amount
        ctaStatus.addSource(totalAmount, Observer { validate() })

        // Sync credit card type
        ctaStatus.addSource(creditCardType, Observer { validate() })

        // Monitor applyPayment, update the order once loaded and forward the result
        paymentProgress.addSource(
            applyPayment,
        ) {
            // Only a loaded result replaces the shared order; loading and failure states are just
            // forwarded.
            if (it.state == NetworkState.LOADED) {
                order.postValue(it.data as Order)
            }
            paymentProgress.postValue(it)
        }
    }

    /**
     * Enables the button only when a card type is chosen and 0 < payment ≤ remaining balance; with
     * 50 remaining, 50 enables it while 0 or 50.01 disables it. The tip is not checked.
     */
    private fun validate() {
        val amount = paymentAmount.value
        val cardType = creditCardType.value
        val remainingBalanceAfterReservedTransactions =
            OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        val allDataAvailable = amount != null && cardType != null
        val amountIsValid = allDataAvailable && amount!!.amount > 0 && amount.amount <= remainingBalanceAfterReservedTransactions
        ctaStatus.postValue(amountIsValid)
    }

    fun applyPayment() {
        val scope = CoroutineScope(Dispatchers.IO)
        // Posted before launching, so observers see the loading state ahead of any result.
        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            kotlin.runCatching {
                // Order, total, tip and card type must all be set; a missing one throws inside
                // `runCatching` and is reported as a failure.
                val paymentResult = repository.addNonIntCreditCardPayment(
                    order.getValue()!!.id, totalAmount.getValue()!!,
                    tipAmount.getValue()!!, creditCardType.getValue()!!
                )

                // Close order if balance is 0
                var latestOrder = paymentResult.order
                // Only an exact zero balance after this payment closes the order, and the closed
                // order then replaces the payment result.
                if (latestOrder.amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0) {
                    val closeOrderResult = repository.closeOrder(latestOrder.id, false)
                    latestOrder = closeOrderResult.order
                }

                val result: Any = latestOrder!!
                // An unsuccessful result object is turned into a thrown error carrying its code,
                // message and argument errors, so it ends up in the failure branch.
                if (result is BookerResult) {
                    if (!(result as BookerResult).isSuccess) {
                        throw Throwable(
                            VolleyErrorExtended(
                                (result as BookerResult).errorCode,
                                (result as BookerResult).errorMessage,
                                (result as BookerResult).argumentErrors
                            )
                        )
                    }
                }
                applyPayment.postValue(NetworkResult(NetworkState.LOADED, latestOrder, null, null))
            }.onFailure {
                // Any failure, including network errors and null values, is posted as FAILED with
                // its message and throwable.
                it.printStackTrace()
                applyPayment.postValue(
                    NetworkResult(
                        NetworkState.FAILED,
                        null, it.message, it
                    )
                )
            }
        }
    }

    /**
     * Same amount range as `validate()`, but returned directly and without requiring a card type.
     */
    fun isAmountValid() : Boolean {
        val amount = paymentAmount.value
        if(amount != null){
            if(amount.amount > 0 && amount.amount <= OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount) {
                return true
            }
        }

        return false
    }
}
