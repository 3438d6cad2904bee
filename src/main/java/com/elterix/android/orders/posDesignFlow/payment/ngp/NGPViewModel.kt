/*
 * Holds the state for paying an order and sends the payment to the repository. The amount and tip
 * entered by the user feed three derived values: the total, the balance left after this payment,
 * and whether the amount is valid, all measured against the shared order. applyPayment chooses a
 * repository call by card entry type. If that leaves no balance, it closes the order, then reports
 * progress through paymentProgress, which paymentStatus wraps for observers. OrderLiveData must
 * hold an order before an amount is set, and paymentType plus its matching card data must be set
 * before applyPayment.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.ExternalCreditCardResult
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.hasRemainingBalance
import com.galrelor.cardpresent.interfaces.PaymentIntent
import common.Event
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NGPViewModel : ViewModel(), KoinComponent {

    val repository: BookerRepository = get()

    /**
     * Derived only, through totalObserver; outside writes are overwritten the next time the amount
     * or tip changes.
     */
    var paymentTotal: MediatorLiveData<Currency> = MediatorLiveData()
    var paymentAmount = MutableLiveData<Currency>() // amount
    var paymentTip = MutableLiveData<Currency>() // tip

    /**
     * Written only by applyPayment. Its status also serves as the guard that blocks a second
     * submission.
     */
    private val paymentProgress = MutableLiveData<NetworkResult<Order?>>()
    val paymentStatus : MediatorLiveData<Event<NetworkResult<Order?>>> = MediatorLiveData()

    /**
     * Refers to OrderLiveData itself rather than a new instance, so the order written here on
     * success is what every other holder of OrderLiveData sees.
     */
    val order = OrderLiveData

    val paymentType = MutableLiveData<CreditCardEntryType>()
    val customerCreditCard =
        MutableLiveData<CustomerCreditCard>()
    val creditCard = MutableLiveData<CreditCard>() // the credit card object to send to API
    val saveCard = MutableLiveData<Boolean>()
    val paymentIntentId = MutableLiveData<String>()

    val appointmentDetails = MutableLiveData<NetworkResult<Any>>()


    var balanceRemaining: MediatorLiveData<Currency> = MediatorLiveData()
    /**
     * Read only in the READER branch. If it is unset there, the access throws inside the
     * coroutine's try block and is reported as FAILED.
     */
    lateinit var externalCreditCardResult: ExternalCreditCardResult
    lateinit var paymentIntent: PaymentIntent
    var attempt = 0

    val navigateToProcessPayment = MutableLiveData<Any>()
    var error: String = ""

    var isAmountValid = MediatorLiveData<Boolean>()

    // keeps paymentTotal equal to payment amount plus tip
    val totalObserver = Observer<Currency> {
        // A missing amount or tip falls back to Currency(ZERO), so a total appears as soon as
        // either one is set. For example, amount 25.0 and tip 5.0 give 30.0.
        val amount = paymentAmount.value ?: Currency(ZERO)
        val tip = paymentTip.value ?: Currency(ZERO)

        paymentTotal.value = Currency(amount.amount!! + tip.amount!!)
    }

    /**
     * MediatorLiveData sources run only while the mediator has an active observer, so each derived
     * value is computed only while something observes it.
     */
    init {

        paymentTotal.addSource(paymentAmount, totalObserver)
        paymentTotal.addSource(paymentTip, totalObserver)

        isAmountValid.addSource(paymentAmount, Observer { isValid ->
            validate()
        })
        /**
         *  balanceRemaining is recomputed whenever the payment amount changes
         */
        balanceRemaining.addSource(paymentAmount) {

            // The base is the order's remaining balance after reserved payments, so OrderLiveData
            // must already hold an order when the amount changes.
            val remainingRounded: Double =
                order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
            val newRemainingRounded = remainingRounded - it?.amount!!

            // Clamped at zero. With a remaining 50.0, an amount of 20.0 posts 30.0, and an amount
            // of 60.0 posts 0.0 instead of -10.0.
            if (newRemainingRounded >= 0.0) {
                balanceRemaining.postValue(Currency(newRemainingRounded))
            } else {
                balanceRemaining.postValue(Currency(0.0))
            }
        }

        paymentStatus.addSource(paymentProgress) {


            // The shared order is replaced before the event is emitted, so a status observer that
            // reads order already sees the updated one.
            if (it.status == NetworkState.LOADED) {
                order.value = it.data
            }
            paymentStatus.value = Event(it)
        }

    }

    /**
     * Valid means the amount is above zero and no more than the remaining balance. With 40.0
     * remaining, 40.0 passes, while 40.01, 0.0 and a null amount fail.
     */
    private fun validate() {
        val currency = paymentAmount.value
        val remaining = order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
        when {
            currency != null && currency.amount!! > 0.0 && currency.amount!! <= remaining!! ->
                isAmountValid.value = true
            else -> isAmountValid.value = false
        }
    }


    /**
     * Needs paymentAmount set and an order present; both are dereferenced before the guards below
     * run.
     */
    fun applyPayment() {

        val order = order.value!!

        // need to recalculate payment amount
        val payment = paymentAmount.value!!.amount
        // A missing tip counts as 0.0, so the total equals the payment alone.
        val tipAmount = if (paymentTip.value == null) 0.0 else paymentTip.value!!.amount
        val total = payment + tipAmount!!

        // A call while one is in flight, or after a success, does nothing. Only an unset or FAILED
        // status lets a payment be sent, which allows retrying after a failure.
        if (paymentProgress.value?.status == NetworkState.LOADING) {
            return
        }

        if (paymentProgress.value?.status == NetworkState.LOADED) {
            return
        }

        when (paymentType.value) {


            CreditCardEntryType.CARD_ON_FILE -> {
                val parentJob = CoroutineScope(Dispatchers.IO)

                // Set synchronously, before the coroutine starts, so that an immediate second call
                // already sees LOADING and returns.
                paymentProgress.value = NetworkResult(NetworkState.LOADING, null, null, null)

                parentJob.launch {
                    try {

                        // The card-on-file call takes the combined total with the tip given
                        // separately. The saved card's id is read inside the try block, so an
                        // unset card ends as FAILED.
                        val orderResult = repository.addV2CustomerCreditCardPaymentToOrder(
                            order.id,
                            total,
                            tipAmount,
                            customerCreditCard.value!!.getiD().toLong()
                        )


                        var newOrder = orderResult!!.order!!

                        // A payment that covers the rest of the balance also closes the order,
                        // without sending email, and the closed order becomes the result.
                        if (!newOrder.hasRemainingBalance()) {
                            newOrder =
                                repository.closeOrder(orderId = newOrder.id, sendEmail = false)!!.order!!
                        }

                        // check for any exceptions that came back from the API call
                        if (newOrder is BookerResult) {
                            if (!newOrder.isSuccess) {
                                throw Throwable(
                                    VolleyErrorExtended(
                                        newOrder.errorCode,
                                        newOrder.errorMessage,
                                        newOrder.argumentErrors
                                    )
                                )
                            }
                        }

                        // postValue is used because this runs on the IO dispatcher, off the main
                        // thread.
                        paymentProgress.postValue(NetworkResult(NetworkState.LOADED, newOrder, null, null))

                    } catch (throwable: Throwable) {
                        // Any failure, including a null response hit by !! or a server error
                        // wrapped above, becomes FAILED with the throwable's message.
                        throwable.printStackTrace()
                        paymentProgress.postValue(
                            NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
                    }

                }

            }

            CreditCardEntryType.MANUAL -> {
                val parentJob = CoroutineScope(Dispatchers.IO)

                paymentProgress.value = NetworkResult(NetworkState.LOADING, null, null, null)

                parentJob.launch {
                    try {

                        // For a manual card, the entered card object is sent, and saving it
                        // defaults to false when saveCard was never set.
                        val orderResult = repository.addCreditCardPaymentToOrderV2(
                            order.id,
                            total,
                            tipAmount,
                            creditCard.value!!,
                            saveCard.value ?: false
                        )

                        var newOrder = orderResult!!.order!!

                        if (!newOrder.hasRemainingBalance()) {
                            newOrder =
                                repository.closeOrder(orderId = newOrder.id, sendEmail = false)!!.order!!
                        }

                        // check for any exceptions that came back from the API call
                        if (newOrder is BookerResult) {
                            if (!(newOrder as BookerResult).isSuccess) {
                                throw Throwable(
                                    VolleyErrorExtended(
                                        (newOrder as BookerResult).errorCode,
                                        (newOrder as BookerResult).errorMessage,
                                        (newOrder as BookerResult).argumentErrors
                                    )
                                )
                            }
                        }
                        paymentProgress.postValue(NetworkResult(NetworkState.LOADED, newOrder, null, null))
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()

                        paymentProgress.postValue(
                            NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
                    }

                }
            }

            // The card-reader path completes a payment taken externally. It passes the stored
            // result id and payment intent.
            CreditCardEntryType.READER -> {

                val parentJob = CoroutineScope(Dispatchers.IO)

                paymentProgress.value = NetworkResult(NetworkState.LOADING, null, null, null)

                parentJob.launch {
                    try {
                        // Unlike the other two branches, this call gets the bare payment and the
                        // tip separately, not the total. A missing intent id is sent as an empty
                        // string.
                        val orderResult = repository.completeExternalCreditCardPayment(
                            order.id,
                            externalCreditCardResult.getcCPG_ID().toLong(),
                            paymentIntent,
                            payment!!,
                            tipAmount!!,
                            saveCard.value ?: false,
                            paymentIntentId.value ?: ""
                        )
                        var newOrder = orderResult!!.order!!

                        if (!newOrder.hasRemainingBalance()) {
                            newOrder =
                                repository.closeOrder(orderId = newOrder.id, sendEmail = false)!!.order!!
                        }

                        // check for any exceptions that came back from the API call
                        if (newOrder is BookerResult) {
                            if (!(newOrder as BookerResult).isSuccess) {
                                throw Throwable(
                                    VolleyErrorExtended(
                                        (newOrder as BookerResult).errorCode,
                                        (newOrder as BookerResult).errorMessage,
                                        (newOrder as BookerResult).argumentErrors
                                    )
                                )
                            }
                        }
                        paymentProgress.postValue(NetworkResult(NetworkState.LOADED, newOrder, null, null))
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                        paymentProgress.postValue(
                            NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
                    }
                }
            }
            // With no entry type chosen, nothing is sent and paymentProgress keeps its previous
            // value.
            null -> {}
        }
    }

    /**
     * Starts one request for each order item that carries an appointment id; the order's item list
     * must not be null.
     */
    fun getAppointment() {

        val order: Order = this.order.value!!
        val items: List<Order.ItemBlock> = order.items!!

        for (item in items) {
            if (item.appointmentID != null) {
                // Every request writes the same appointmentDetails, so results arrive in
                // completion order and each one replaces the last.
                initGetAppointmentAPICall(item.appointmentID.toLong())
            }
        }

    }


    private fun initGetAppointmentAPICall(appointmentId: Long) {
        val resultLiveData: MutableLiveData<NetworkResult<Any>> = this@NGPViewModel.appointmentDetails
        val parentJob = CoroutineScope(Dispatchers.IO)

        // Uses setValue, so this must run on the main thread. Only the result is posted from the
        // background.
        resultLiveData.value = NetworkResult(NetworkState.LOADING, null, null, null)

        parentJob.launch {
            try {
                val bookerResult: Any? =
                    repository.getAppointmentAPICall(appointmentId)
                // check for any exceptions that came back from the API call
                if (bookerResult is BookerResult) {
                    if (!bookerResult.isSuccess) {
                        throw Throwable(
                                VolleyErrorExtended(
                                    bookerResult.errorCode,
                                    bookerResult.errorMessage,
                                    bookerResult.argumentErrors
                                )
                            )
                    }
                }

                resultLiveData.postValue(NetworkResult(NetworkState.LOADED, bookerResult, null, null))

            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                resultLiveData.postValue(
                    NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
            }
        }


    }

    companion object {

        const val MAX_ATTEMPTS : Int = 3
    }

}
