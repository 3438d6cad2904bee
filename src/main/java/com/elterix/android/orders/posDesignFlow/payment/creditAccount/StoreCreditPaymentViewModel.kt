/*
 * Drives a checkout that pays an order from the customer's credit account, with all state held in
 * LiveData built around the shared OrderLiveData. The order must already be set in OrderLiveData
 * before construction, because init asserts it is non-null. Construction pre-fills the payment and
 * tip. It then wires mediators so that payment and tip edits recompute the total, the leftover
 * credit and validity. applyPayment reports LOADING, then LOADED or FAILED, through applyPayment.
 * paymentProgress forwards each result after writing a loaded order back into OrderLiveData.
 */
package com.elterix.android.orders.posDesignFlow.payment.creditAccount

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosOrderJourneyAnalytics
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.getUnpaidTip

import livedata.OrderLiveData
import resource.Resource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel for Credit Account checkout
 */
class StoreCreditPaymentViewModel(private val repository: BookerRepository) : ViewModel() {

    /**
     * Payment amount entered by the user
     */
    var paymentAmount = MutableLiveData<Currency?>()

    /**
     * Tip amount entered by the user
     */
    var tipAmount = MutableLiveData<Currency?>()

    /**
     * Total to be charged
     */
    var chargeAmount = MediatorLiveData<Currency?>()

    /**
     * Set only by validate, and fed only by payment edits, so changing the tip does not re-run
     * validation.
     */
    var isValid = MediatorLiveData<Boolean>()

    var isPaymentRangeValid: MutableLiveData<Boolean> = MediatorLiveData()

    /**
     * Credit left after this payment, floored at zero: credit 30 and payment 20 give 10, while
     * payment 40 gives 0.
     */
    var balanceRemaining = MediatorLiveData<Currency?>()

    /**
     * Result stream written by applyPayment; paymentProgress is the public view of it.
     */
    private val applyPayment = MutableLiveData<Resource<Order>>()

    var paymentProgress = MediatorLiveData<Resource<Order>>()

    /**
     * Holds the OrderLiveData object itself, so order.value and OrderLiveData.value read the same
     * shared order.
     */
    var order: OrderLiveData = OrderLiveData

    /**
     * Read once at construction; it picks the repository call in applyPayment and decides whether
     * a fully paid order is closed.
     */
    var isEnableEditOrderFeature =
        FeatureFlag.POS_ENABLE_EDIT_ORDER_FEATURE.isFeatureEnabled()

    init {
        val pendingPayment = order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        val unpaidTip = order.value!!.getUnpaidTip().amount
        val balanceAfterTip = pendingPayment - unpaidTip!!
        // Pre-fill the payment field with the whole amount minus the unpaid tip

        val paymentValue =
            if (balanceAfterTip > 0) pendingPayment - unpaidTip else 0.0
        val tip = order.value!!.getUnpaidTip()
        tipAmount.value = tip
        // Payment is capped at the credit available on the customer's account
        val creditAmount = order.value!!.customer.creditAccount.availableAmount.amount
        // A pending 50 with an unpaid tip of 5 pre-fills 45; with only 30 credit available it
        // becomes 30.
        paymentAmount.value =
            if (paymentValue < creditAmount!!) Currency(paymentValue) else Currency(creditAmount)

        balanceRemaining.addSource(
            paymentAmount,
            Observer {
                val balanceRemainingAmount =
                    OrderLiveData.value!!.customer.creditAccount.availableAmount.amount - it?.amount!!
                balanceRemaining.value =
                    if (balanceRemainingAmount >= 0) Currency(balanceRemainingAmount)
                    else Currency(0.0)
            }
        )
        // A loaded order is posted into the shared OrderLiveData, so other observers of the order
        // receive the new totals.
        paymentProgress.addSource(
            applyPayment,
            Observer {
                if (it!!.status == NetworkState.LOADED) {
                    order.postValue(it.data)
                }
                paymentProgress.postValue(it)
            }
        )
        // Mediator sources run only while the mediator has an active observer, so chargeAmount
        // stays unset until something observes it.
        chargeAmount.addSource(paymentAmount) { this.calculateTotal() }

        chargeAmount.addSource(tipAmount) { this.calculateTotal() }

        isValid.addSource(paymentAmount) { this.validate() }
    }

    private fun calculateTotal() {
        val payment = paymentAmount.value ?: Currency(0.0)
        val tip = tipAmount.value?.amount ?: 0.0
        chargeAmount.value = Currency(payment.amount + tip)
    }

    private fun validate() {
        // The upper bound is the smaller of the remaining balance and the available credit: a
        // balance of 50 and credit of 30 allow payments above 0 up to 30.
        val maxAmount =
            order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount.coerceAtMost(
                OrderLiveData.value!!.customer.creditAccount.availableAmount.amount
            )
        val payment = paymentAmount.value?.amount
        isPaymentRangeValid.value =
            payment != null && payment > 0.0 && payment <= maxAmount
        isValid.value = isPaymentRangeValid.value!!
    }

    fun applyPayment(isChargeLater: Boolean) {
        val currentOrder = order.value!!
        val paymentMethod =
            if (isChargeLater) PosOrderJourneyAnalytics.PaymentMethod.CHARGE_LATER else PosOrderJourneyAnalytics.PaymentMethod.STORE_CREDIT

        // Posted before the coroutine starts, so progress shows at once.
        applyPayment.postValue(Resource(NetworkState.LOADING, null, null, null))

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val updatedOrder = if (isEnableEditOrderFeature) {
                    repository.addV1StoreCreditPaymentToOrder(
                        currentOrder.id,
                        paymentAmount.value!!.amount,
                        currentOrder.customer.creditAccount.creditAccountID.toLong()
                    ).order!!
                } else {
                    repository.addCreditAccountPayment(
                        paymentAmount.value!!.amount,
                        currentOrder.id
                    )!!.order!!
                }
                OrderJourneyAnalytics.logPaymentSuccess(updatedOrder.id, paymentMethod)
                // With the flag off, an order left at exactly 0.0 is closed here, and the closed
                // order is posted instead of the updated one.
                applyPayment.postValue(
                    Resource(
                        NetworkState.LOADED,
                        // amount is 0 so finish checkout
                        if (!isEnableEditOrderFeature && updatedOrder.amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0) repository.closeOrder(
                            updatedOrder.id,
                            false
                        ).order else updatedOrder,
                        null,
                        null
                    )
                )
            } catch (e: Throwable) {
                // Every failure, including the null assertions on the responses, ends here and is
                // posted as FAILED with the message and exception.
                e.printStackTrace()
                OrderJourneyAnalytics.logPaymentFailure(currentOrder.id, paymentMethod, e.message)
                applyPayment.postValue(Resource(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    fun canComplete(): Boolean {
        // Falls back to 0 when chargeAmount was never computed because nothing observed it.
        val charge = chargeAmount.value?.amount ?: 0.0
        // True only when payment plus tip equals the remaining balance to the cent; for example, a
        // payment of 45 and a tip of 5 against a balance of 50.
        return OrderPriceHelpers.sameCents(charge, order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount)
    }
}
