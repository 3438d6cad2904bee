/*
 * Backs a screen that pays an order with a manually entered credit card. The payment and tip
 * inputs feed mediators that derive the total, the balance left on the shared order, and whether
 * the action button is enabled. Submitting a card posts a loading state and charges the total
 * through the repository on a background coroutine. If nothing remains to be paid, the order is
 * also closed, and then a loaded or failed result is posted. A loaded result replaces the shared
 * order, so OrderLiveData must hold an order before amounts are set or a payment is made.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ManuallyEnteredCreditCardPaymentViewModel(
    private val repository: BookerRepository
) : ViewModel() {
    var scope = CoroutineScope(Dispatchers.IO)

    var paymentAmount = MutableLiveData<Currency>()
    var tipAmount = MutableLiveData<Currency>()
    var saveCard = MutableLiveData<Boolean>()

    var totalAmount = MediatorLiveData<Currency>()
    var balanceRemaining = MediatorLiveData<Currency>()
    var ctaStatus = MediatorLiveData<Boolean>()
    var paymentProgress = MediatorLiveData<NetworkResult<Any?>>()

    var order = OrderLiveData
    private var applyPayment = MutableLiveData<NetworkResult<Any?>>()

    /**
     * Recomputes the total as payment amount plus tip, treating missing values as zero.
     */
    val totalObserver = Observer<Currency> {
        val amount = paymentAmount.value ?: Currency(ZERO)
        val tip = tipAmount.value ?: Currency(ZERO)

        // With a payment of 40.0 and a tip of 5.0, the total is 45.0. postValue delivers it later
        // on the main thread, so a read made right after an input change may still see the old
        // total.
        totalAmount.postValue(Currency(tip.amount + amount.amount))
    }

    init {
        // Both inputs share one observer, so a change to either one recomputes the total.
        totalAmount.addSource(tipAmount, totalObserver)
        totalAmount.addSource(paymentAmount, totalObserver)


        balanceRemaining.addSource(paymentAmount) {
            // The balance depends only on the payment amount, not the tip. For example, a
            // remaining 50.0 with a payment of 60.0 gives -10.0, which is shown as 0.0. These
            // assertions throw if no order is set or if a null payment is posted.
            val amountRemaining = OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.run{ amount }
            val remainingAfterPaymentAmount = amountRemaining - it?.amount!!
            balanceRemaining.value =
                if (remainingAfterPaymentAmount >= 0)
                    Currency(remainingAfterPaymentAmount)
                else
                    Currency(0.0)

        }

        // This source is the total rather than the payment, so a tip change also revalidates,
        // although validate checks only the payment amount.
        ctaStatus.addSource(totalAmount) {
            validate()
        }


        paymentProgress.addSource(applyPayment) {
            // The returned order is posted to the shared order before the progress value, so it is
            // queued first.
            if (it!!.state == NetworkState.LOADED) order.postValue(it.data as Order?)
            paymentProgress.postValue(it)
        }
    }


    /**
     * @return whether the amount is valid or not (greater than 0 and not more than the remaining balance to pay).
     */
    fun isAmountValid(): Boolean {
        val amount = paymentAmount.value


        if (amount != null) {

            // amount is valid only if it is greater than zero and not more than the remaining balance.
            if (amount.amount > 0 && amount.amount <= OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount)
                return true
            return false
        }
        // A payment amount that was never set counts as invalid.
        return false
    }

    private fun applyPaymentV2(creditCard: CreditCard) {
        applyPayment.run {
            postValue(NetworkResult(NetworkState.LOADING, null, null, null))

            // Both network calls run on the IO dispatcher, which is why results go out through
            // postValue rather than setValue.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // A save-card choice that was never set counts as not saving the card.
                    val saveCard = saveCard.value == true

                    // The charge is the full total including the tip, and the tip is also passed
                    // separately. For example, a payment of 40.0 and a tip of 5.0 sends 45.0 and
                    // 5.0.
                    val paymentResult =
                        repository.addCreditCardPaymentToOrderV2(
                            order.value!!.id,
                            totalAmount.value!!.amount,
                            (tipAmount.value ?: Currency(ZERO)).amount,
                            creditCard,
                            saveCard
                        )

                    var resultOrder = paymentResult!!.order

                    // the order is closed once nothing remains to be paid
                    if (resultOrder.amountsInfo.remainingBalanceAfterReservedPayment.run { amount } == 0.0)
                        // The check compares exactly with 0.0, so any leftover fraction keeps the
                        // order open. When the order is closed, the closed order replaces the
                        // payment result.
                        resultOrder = repository.closeOrder(
                            order.value!!.id,
                            false
                        ).order

                    val result: Any = resultOrder!!
                    // A BookerResult that reports failure has its code, message and argument
                    // errors wrapped in a Throwable, so the catch block posts FAILED.
                    if (result is BookerResult && result.isSuccess.not()) {
                        throw Throwable(
                            VolleyErrorExtended(
                                result.errorCode,
                                result.errorMessage,
                                result.argumentErrors
                            )
                        )
                    }


                    postValue(NetworkResult(NetworkState.LOADED, resultOrder, null, null))
                } catch (t: Throwable) {
                    t.printStackTrace()
                    // Any exception, including a failed null assertion above, becomes FAILED with
                    // the message and throwable and no data.
                    postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
                }
            }
        }
    }

    /**
     * set the status value for the call to action button.
     * in case the amount is greater than 0 and less than or equal to the remaining balance of the order then the value is true,
     * else false.
     */
    private fun validate() {
        val amount = paymentAmount.value
        // Despite its name, total holds the order's remaining balance, not totalAmount.
        val total = OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        ctaStatus.postValue(amount != null && amount.amount > 0 && amount.amount <= total!!)
    }

    fun applyPayment(value: CreditCard) {
        applyPayment.run {
            postValue(NetworkResult(NetworkState.LOADING, null, null, null))
            // only POS version 2 is handled

            if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 2L)
                applyPaymentV2(value)
        }
    }
}
