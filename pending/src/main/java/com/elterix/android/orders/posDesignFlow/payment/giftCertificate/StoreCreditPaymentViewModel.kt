/*
 * Holds the state of a store-credit payment screen for the order kept in OrderLiveData. At
 * creation the payment amount defaults to the smaller of the order's remaining balance and the
 * customer's available credit. Mediators then recompute remaining credit, charge amount and
 * validity whenever paymentAmount changes. applyPayment sends the payment off the main thread and
 * closes the order once nothing is left to pay. The result flows through applyPayment into
 * paymentProgress, which also pushes a loaded order into OrderLiveData. OrderLiveData must already
 * hold an order when this is constructed.
 */
package com.elterix.android.orders.posDesignFlow.payment.giftCertificate

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StoreCreditPaymentViewModel(private val repository: BookerRepository) : ViewModel(){

    var paymentAmount: MutableLiveData<Currency> = MutableLiveData()
    var tipAmount: MutableLiveData<Currency> = MutableLiveData()
    var chargeAmount : MediatorLiveData<Currency> = MediatorLiveData()
    var isValid: MediatorLiveData<Boolean> = MediatorLiveData()
    var isPaymentRangeValid : MutableLiveData<Boolean> = MediatorLiveData()

    var balanceRemaining = MediatorLiveData<Currency>()

    private var applyPayment: MutableLiveData<NetworkResult<Any?>> = MutableLiveData()
    var paymentProgress: MediatorLiveData<NetworkResult<Any?>> = MediatorLiveData()

    var order = OrderLiveData

    init {
        val balance = order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        val availableAmount = order.value!!.customer.creditAccount.availableAmount.amount
        // Example: balance 30 and credit 50 gives 30, while balance 80 and credit 50 gives 50.
        paymentAmount.value =  if (balance < availableAmount) Currency(balance) else Currency(availableAmount)
        balanceRemaining.addSource(paymentAmount) { value ->
            val availableAmount = OrderLiveData.value!!.customer.creditAccount.availableAmount.amount
            val diff = availableAmount - value?.amount!!
            // Remaining credit is clamped at zero, so credit 50 and payment 70 give a diff of -20
            // and a result of 0.
            balanceRemaining.value = if (diff >= 0) Currency(diff) else Currency(0.0)
        }

        paymentProgress.addSource(applyPayment){ data ->

            if ( data.state == NetworkState.LOADED){
                // The updated order goes into the shared OrderLiveData only on success, so a
                // failed or loading result leaves the current order untouched.
                order.postValue(data.data)
            }
            paymentProgress.postValue(data)
        }

        chargeAmount.addSource(paymentAmount) {
            calculateTotal()
        }
        isValid.addSource(paymentAmount) {
            validate()
        }
    }


    private fun calculateTotal() {
        val currentPaymentAmount = paymentAmount.value ?: Currency(0.0)
        // A null payment amount is treated as 0.
        chargeAmount.value = Currency(currentPaymentAmount.amount)


    }

    private fun validate() {
        val balance = order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        val availableAmount = OrderLiveData.value!!.customer.creditAccount.availableAmount.amount

        val paymentAmount = this.paymentAmount.value
        // The amount is valid only inside (0, min(balance, credit)]. With balance 30 and credit
        // 50, 30 passes, while 0 and 30.01 fail.
        isPaymentRangeValid.value = paymentAmount != null
                                    && paymentAmount.amount > 0
                                    && paymentAmount.amount <= if (balance < availableAmount) balance else availableAmount
        isValid.value = isPaymentRangeValid.value!!
    }

    fun applyPayment(){

        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))


        // The work runs on the IO dispatcher, so results reach LiveData through postValue rather
        // than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.addCreditAccountPayment(paymentAmount.value!!.amount, order.value!!.id)
                var updatedOrder = response.order
                // Close the order once nothing remains to be paid
                if (updatedOrder.amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0) {
                    // The order returned by closeOrder replaces the one returned by the payment
                    // call.
                    val response = repository.closeOrder(order.value!!.id, false)
                    updatedOrder = response.order
                }
                // A BookerResult that reports failure is turned into a thrown error, so it ends up
                // as FAILED below.
                if (updatedOrder is BookerResult) {
                    if (!updatedOrder.isSuccess)
                        throw Throwable(VolleyErrorExtended(updatedOrder.errorCode, updatedOrder.errorMessage, updatedOrder.argumentErrors))
                }
                applyPayment.postValue(NetworkResult(NetworkState.LOADED, updatedOrder, null, null))
            } catch (e: Throwable) {
            e.printStackTrace()
            // Any throwable lands here, including one from a null value hit by !!, and is reported
            // with its message.
            applyPayment.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
        }
        }

    }

    fun canComplete(): Boolean {
        // This uses exact double equality, so it is true only when the payment matches the
        // remaining balance precisely.
        return paymentAmount.value!!.amount == order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
    }
}
