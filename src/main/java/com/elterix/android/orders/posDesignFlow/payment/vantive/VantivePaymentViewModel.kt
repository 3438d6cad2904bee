/*
 * Runs a card payment against the current order and reports its progress through LiveData.
 * applyPayment picks one of three flows from which fields of params are set. Each flow posts
 * LOADING, then on an IO coroutine adds the card payment, may add a tip line item or save the
 * card, places the order once nothing remains to pay, and posts LOADED or FAILED to applyPayment.
 * paymentProgress wraps every such result in an Event and, on LOADED, pushes the returned data
 * into OrderLiveData.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import common.Event
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class VantivePaymentViewModel(val params: VantivePaymentParams) :
    ViewModel(), KoinComponent {

    /**
     * Shared OrderLiveData object. Every flow reads order.value!!.id, so it must hold an order
     * before applyPayment is called; otherwise the NullPointerException is caught and posted as
     * FAILED.
     */
    val order = OrderLiveData
    var paymentTip = MutableLiveData<Currency>()
    /**
     * Starts at params.paymentAmount. Each paymentTip value replaces it with base plus tip, so
     * tips never stack: a base of 20.0 with a tip of 3.0 gives 23.0, and a later tip of 5.0 gives
     * 25.0.
     */
    val amountToCharge = MediatorLiveData<Currency?>()

    private var applyPayment = MutableLiveData<NetworkResult<Any?>>()
    /**
     * The only observer of applyPayment. It forwards LOADING, LOADED and FAILED alike, each
     * wrapped in a new Event.
     */
    var paymentProgress = MediatorLiveData<Event<NetworkResult<Any?>>>().also {
        it.addSource(applyPayment) { networkResult: NetworkResult<Any?> ->
            if (networkResult.state == NetworkState.LOADED) {
                // Only a LOADED result updates the shared order, so observers see the totals
                // returned by the last repository call.
                order.postValue(networkResult.data as Order?)
            }
            it.postValue(Event(networkResult))
        }
    }

    init {
        // Emits the base amount before any tip. The source below fires only once paymentTip
        // receives a value.
        amountToCharge.postValue(params.paymentAmount)
        amountToCharge.addSource(paymentTip) {
            this.amountToCharge.postValue(
                Currency(params.paymentAmount.amount + it.amount)
            )
        }
    }

    /**
     * Resolved from Koin when the view model is built. The init block above does not use it, and
     * the flows run only after construction.
     */
    private val repository: BookerRepository = get()

    /**
     * Card-not-present flow using params.creditCard. The payment must be added first because the
     * tip call needs the paymentItemID it returns.
     */
    private fun applyCNPPayment() {
        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 1 - add the credit card payment to the order
                val paymentResult =
                    repository.addCreditCardPaymentToOrderV1(
                        orderId = order.value!!.id,
                        amount = params.paymentAmount,
                        creditCard = params.creditCard!!,
                        signatureData = params.signature,
                    )
                // Typed Any because later steps may replace it with the tip or placeOrder result,
                // which is why the steps below cast back to Order.
                var response: Any = paymentResult!!.order

                // 1.1 - if there's a tip add it
                val tipAmount = params.tipAmount?.amount
                // A null tip or a tip of 0 skips this step.
                if (tipAmount != null && tipAmount > 0) {
                    response = repository.addLineItemTipToOrder(
                        orderId = (response as Order).id,
                        paymentItemID = (paymentResult!!.paymentItemID).toLong(),
                        tip = tipAmount
                    )!!
                }

                // 1.2 - if user selected so, save card to account
                if (params.saveCard) {
                    // The result is not used. The customer id comes from order.value, which is the
                    // order as it stood before this payment.
                    repository.addCreditCardToCustomerV1(
                        customerID = order.value!!.customerID.toLong(),
                        creditCard = params.creditCard,
                        null
                    )
                }

                // 2 - if order balance was paid, finalize order
                if ((response as Order).amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0) {
                    // Uses an exact double comparison, so a remaining balance of 0.01 leaves the
                    // order open with the payment reserved.
                    response = repository.placeOrder((response as Order).id, sendEmail = false)!!
                }

                //  3 - if it's a bookerresult object then check for error
                if ((response is BookerResult) && (!response.isSuccess)) {
                    // Throwable(cause) takes the cause's toString() as its message, so the FAILED
                    // result below carries that text in e.message.
                    throw Throwable(
                        VolleyErrorExtended(
                            response.errorCode,
                            response.errorMessage,
                            response.argumentErrors
                        )
                    )
                }
                applyPayment.postValue(
                    NetworkResult(NetworkState.LOADED, response, null, null))
            } catch (e: Throwable) {
                // Any failure ends up here, whether from a !!, a cast or a repository call.
                // Repository calls that already succeeded are not reversed.
                e.printStackTrace()
                applyPayment.postValue(
                    NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * Card-on-file flow. The amounts arrive as plain doubles from applyPayment, and the card comes
     * from params.customerCreditCard. This flow has no save-card step.
     */
    private fun applyCardOnfilePayment(payment: Double, tip: Double) {
        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 1 - add the CNP payment to the order
                val paymentResult =
                    repository.addCreditCardPaymentToOrderV1(
                        order.value!!.id,
                        Currency(payment),
                        params.customerCreditCard?.creditCard!!,
                        params.signature,
                    )
                val paymentItemID = paymentResult!!.paymentItemID
                // Keeps the payment result's own order type, so unlike the other flows no casts
                // are needed below.
                var response = paymentResult!!.order

                //1.1 - if there's a tip add it
                if (tip > 0) {
                    // The tip call's result replaces the order, so the balance check below uses the
                    // order returned by the tip step.
                    response = repository.addLineItemTipToOrder(
                        orderId = response.id,
                        paymentItemID = paymentItemID!!,
                        tip = tip
                    )!!
                }

                // 2 - if order balance was paid, finalize order
                if (response.amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0) {
                    response = repository.placeOrder(response.id, sendEmail = false)!!
                }

                //  3 - if any result return error
                if ((response is BookerResult) && (!response.isSuccess)) {
                    throw Throwable(
                        VolleyErrorExtended(
                            response.errorCode,
                            response.errorMessage,
                            response.argumentErrors
                        )
                    )
                }
                applyPayment.postValue(
                    NetworkResult(NetworkState.LOADED, response, null, null))

            } catch (e: Throwable) {
                e.printStackTrace()
                applyPayment.postValue(
                    NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * Swipe flow. Unlike the CNP flow, it saves the card before adding the tip and then reloads
     * the order, so the tip and balance check work on the reloaded order.
     */
    private fun applySwipePayment() {
        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 1 - add the swipe payment to the order
                val paymentResult =
                    repository.addCreditCardSwipePaymentToOrderV1(
                        orderId = order.value!!.id,
                        amount = params.paymentAmount,
                        swipeData = params.swipeData!!,
                        signatureData = params.signature,)

                // Captured before response is replaced, because the tip step still needs the id of
                // this payment item.
                val paymentItemID = paymentResult!!.paymentItemID
                var response: Any = paymentResult!!.order

                // 1.1 - if user selected so, save card to account
                if(params.saveCard) {
                    repository.addCreditCardToCustomerV1(
                        customerID = paymentResult!!.order.customerID.toLong(),
                        creditCard = params.creditCard,
                        swipeData = params.swipeData)

                    // reload the order
                    response = repository.getOrder(paymentResult!!.order.id)!!
                 }

                //1.2 - if there's a tip add it
                val tipAmount = params.tipAmount?.amount
                if (tipAmount != null && tipAmount > 0) {
                    response = repository.addLineItemTipToOrder(
                        orderId = (response as Order).id,
                        paymentItemID = paymentItemID!!,
                        tip = tipAmount
                    )!!

                }

                // 2 - if order balance was paid, finalize order
                if ((response as Order).amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0) {
                    // Finalizes the order with no email, using the order that came back from the
                    // tip or reload step.
                    response = repository.placeOrder((response as Order).id, sendEmail = false)!!
                }

                //  3 - if any result return error
                if ((response is BookerResult) && (!response.isSuccess)) {
                    throw Throwable(
                        VolleyErrorExtended(
                            response.errorCode,
                            response.errorMessage,
                            response.argumentErrors
                        )
                    )
                }
                applyPayment.postValue(
                    NetworkResult(NetworkState.LOADED, response, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                applyPayment.postValue(
                    NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    fun applyPayment() {
        // Selection order: swipe data wins over a typed card, and the card-on-file flow runs only
        // when neither is set.
        if (params.swipeData != null) {
            applySwipePayment()
        } else if (params.creditCard != null) {
            applyCNPPayment()
        } else {
            // A null tipAmount becomes 0.0, which skips the tip step. The payment amount excludes
            // the tip, which is added separately as a line item.
            applyCardOnfilePayment(params.paymentAmount.amount, params.tipAmount?.amount ?: 0.0)
        }
    }
}
