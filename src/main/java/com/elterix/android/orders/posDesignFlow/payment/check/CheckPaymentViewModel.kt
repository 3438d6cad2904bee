/*
 * Takes a check payment (amount and check number) for the order held in the shared OrderLiveData,
 * validates those inputs and submits the payment through BookerRepository. Changes to
 * paymentAmount or checkNumber call validate, which posts the combined result to validationState.
 * applyPayment posts LOADING and then runs the V1 or V2 payment path on an IO coroutine, posting
 * LOADED or FAILED into the private applyPayment source. paymentProgress relays each of those
 * results and first copies any returned Order into OrderLiveData. updateTipAndProceedWithPayment
 * swaps in the server's tip-updated order before calling applyPayment.
 */
package com.elterix.android.orders.posDesignFlow.payment.check

import com.elterix.android.abtest.FeatureFlag
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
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
import com.elterix.android.orders.posDesignFlow.payment.isV2
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckPaymentViewModel(private val repository: BookerRepository) : ViewModel() {
    var paymentAmount: MutableLiveData<Currency> = MutableLiveData()
    var checkNumber: MutableLiveData<String> = MutableLiveData()


    private var applyPayment: MutableLiveData<NetworkResult<Any?>> = MutableLiveData()
    var paymentProgress: MediatorLiveData<NetworkResult<Any?>> = MediatorLiveData()
    var validationState: MediatorLiveData<Boolean> = MediatorLiveData()

    var enteredTipAmount: MutableLiveData<Currency> = MutableLiveData()
    var isEnableEditOrderFeature = FeatureFlag.POS_ENABLE_EDIT_ORDER_FEATURE.isFeatureEnabled()
    private var order: OrderLiveData = OrderLiveData

    init {
        // On LOADED the result data is cast to Order and pushed into the shared order, so other
        // observers of OrderLiveData see the paid or closed order before paymentProgress emits.
        paymentProgress.addSource(applyPayment) {
            when (it.state) {
                NetworkState.LOADED -> {
                    (it.data as Order?)?.let { order.postValue(it) }
                }
                else -> {}
            }
            paymentProgress.postValue(it)
        }

        // validate reads OrderLiveData.value with a non-null assertion, so an order must be set
        // before either input changes.
        validationState.addSource(paymentAmount) {
            validate()
        }
        validationState.addSource(checkNumber) {
            validate()
        }
    }

    /**
     * Pays at most the remaining balance and adds any tip as a separate line item. For example,
     * with 40.00 remaining and 50.00 entered, it pays 40.00 and applyPayment passes 10.00 as the
     * tip.
     */
    private suspend fun addV1Payment(order: Order, tipAmounttt:Currency?): Order {
        // Never pay more than the remaining balance; the excess is added as a tip.
        val amount = (if (paymentAmount.value!!.amount.toDouble() > order.amountsInfo.remainingBalanceAfterReservedPayment.amount.toDouble()) {
            order.amountsInfo.remainingBalanceAfterReservedPayment
        } else {
            paymentAmount.value
        })!!

        val result = repository.addV1CheckPaymentToOrder(order.id, amount, checkNumber.value!!)
        var addedOrder = result.order

        // Only a positive tip is attached, linked to the new payment's item id, and the order it
        // returns replaces the one from the payment call.
        if (tipAmounttt?.amount != null && tipAmounttt.amount.toDouble() > ZERO)
            addedOrder = repository.addLineItemTipToOrder(
                order.id,
                result.paymentItemID.toLong(),
                tipAmounttt.amount.toDouble()
            )

        // Once nothing is left to pay, the order is placed and the placed order is returned.
        if ((addedOrder!!.amountsInfo.remainingBalanceAfterReservedPayment).isNullOrZero()) {
            addedOrder = repository.placeOrder(addedOrder.id, false)
        }

        return addedOrder!!
    }

    /**
     * Unlike V1, sends the full entered amount and the tip in a single call, then closes the order
     * when the remaining balance is null or zero.
     */
    private suspend fun addV2Payment(orderValue: Order, tipAmounttt: Currency?) : Order {

        LogInstrumentation.e("ORDER", "Order ${orderValue.id}")

        var addedOrder = repository.addV2CheckPaymentToOrder(
            orderValue.id,
            checkNumber.value,
            paymentAmount.value, tipAmounttt)

        if (addedOrder.amountsInfo.remainingBalanceAfterReservedPayment.isNullOrZero()) {

            addedOrder = repository.closeOrder(addedOrder.id, false).order
        }
        return addedOrder
    }

    fun applyPayment() {
        val order = order.value!!
        var tip : Currency? = null

        // A tip exists only when the order allows one and the entered amount exceeds the remaining
        // balance. For example, 25.00 entered against 20.00 remaining gives a 5.00 tip in the
        // entered amount's currency code.
        if(order.canAddTip())
        {
            if (paymentAmount.value!!.amount.toDouble() >
                order!!.amountsInfo.remainingBalanceAfterReservedPayment.amount.toDouble())
            {
                tip = Currency(
                    paymentAmount.value!!.amount.toDouble() -
                            order!!.amountsInfo.remainingBalanceAfterReservedPayment.amount.toDouble(),
                    paymentAmount.value!!.currencyCode
                )
            }
        }

        val liveData = applyPayment
        // LOADING is posted before the coroutine starts, so observers see progress even before the
        // network work begins.
        val scope = CoroutineScope(Dispatchers.IO)
        liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()

                // The V1 or V2 path is chosen from the location feature settings at payment time.
                val result: Any = if (locationFeatureSettings.isV2())
                    addV2Payment(order, tip)
                else
                    addV1Payment(order, tip)

                // An unsuccessful BookerResult is turned into a thrown Throwable so that it ends
                // in the same FAILED post as network exceptions.
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    fun validate() {
        validationState.postValue(validatePaymentCheck() && validatePaymentAmount())
    }

    fun validatePaymentAmount(): Boolean {
        val order = OrderLiveData.value!!
        // The amount must cover the whole remaining balance. An exact match passes, and any
        // smaller amount fails.
        return paymentAmount.value != null && paymentAmount.value!!.amount.toDouble() >= order.amountsInfo.remainingBalanceAfterReservedPayment.amount.toDouble()
    }

    fun validatePaymentCheck(): Boolean {
        // A non-empty check number is required only when the POS version id is 1; every other
        // version passes this check.
        return if (OrderPriceHelpers.getPosVersionId() == 1L) {
            checkNumber.value != null && checkNumber.value!!.isNotEmpty()
        } else true
    }

    /**
     * Sends the final tip as the order's total tip, takes the order the server returns and then
     * applies the payment. A failed tip update is reported through paymentProgress as FAILED.
     */
    fun updateTipAndProceedWithPayment(orderId: Long, tip: Double) {
        viewModelScope.launch {
            try {
                // A null response keeps the current order. The order is set before applyPayment
                // runs because applyPayment reads order.value at once.
                repository.addUpdateTotalTip(orderId, tip)?.let { order.value = it }
                applyPayment()
            } catch (e: Exception) {
                // This is set directly on the source, so paymentProgress relays the FAILED state
                // just as it does for payment failures.
                applyPayment.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
            }
        }
    }
}
