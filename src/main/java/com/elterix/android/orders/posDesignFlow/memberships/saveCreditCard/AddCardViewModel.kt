/*
 * Adds a payment card to an order's customer, then reloads that order, reporting progress through
 * orderData. saveCreditCard chooses one of two repository calls from the location feature settings
 * and posts LOADING. On an IO coroutine it runs the add, records the returned card id in
 * customerCCId, and fetches the order. It then posts LOADED with the order result, or FAILED with
 * the error. A failed BookerResult from either call is rethrown as a Throwable wrapping
 * VolleyErrorExtended, so both failure kinds reach the same catch block.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.isV1
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AddCardViewModel : ViewModel(), KoinComponent {
    private val repository: BookerRepository = get()

    val cardAdded: MutableLiveData<Boolean> = MutableLiveData()
    val creditCardId = MutableLiveData<Long?>()
    val hasTrackData = MutableLiveData<Boolean>()
    var tracKData = MutableLiveData<String?>()
    /**
     * Written from the IO coroutine after a successful add and 0 until then; it is set before the
     * order is fetched, so a later getOrder failure still leaves the new id here.
     */
    var customerCCId:Long = 0
    val error = MutableLiveData<Boolean>()
    /**
     * Carries LOADING, then LOADED with the fetched order or FAILED with the message and
     * throwable; postValue is used because the updates come from an IO thread, where setValue is
     * not allowed.
     */
    val orderData = MutableLiveData<NetworkResult<Any?>>()

        fun saveCreditCard(
            order: Order,
            trackData: String?,
            creditCard: CreditCard?
        ) {
            val featureSettings: FeatureSettings = FeatureSettings.getLocationFeatureSettings()
            // The two branches differ only in the add call: V1 sends the customer id, while the
            // other path also sends the order id and reads a different id field from the result.
            if (featureSettings.isV1()) {
                // Posted before launching so observers enter the loading state before any network
                // work starts.
                orderData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        val customerCreditCard =
                            repository.addCreditCardToCustomerV1(
                                order.customerID.toLong(),
                                creditCard,
                                trackData
                            )
                        // Only a BookerResult that reports failure is converted to an exception;
                        // other result types pass through to the id read below.
                        if (customerCreditCard is BookerResult && !customerCreditCard.isSuccess) {
                            throw Throwable(VolleyErrorExtended(customerCreditCard.errorCode, customerCreditCard.errorMessage, customerCreditCard.argumentErrors))
                        }

                        // A null result makes the !! throw, which the catch turns into a FAILED
                        // post like any other error.
                        this@AddCardViewModel.customerCCId = customerCreditCard!!.creditCardID.toLong()
                        // This local shadows the LiveData property of the same name, which is why
                        // the post below qualifies it with this@AddCardViewModel.
                        val orderData = repository.getOrder(order.id)

                        if (orderData is BookerResult && !orderData.isSuccess) {
                            throw Throwable(
                                VolleyErrorExtended(
                                    orderData.errorCode,
                                    orderData.errorMessage,
                                    orderData.argumentErrors
                                )
                            )
                        }
                        this@AddCardViewModel.orderData.postValue(
                            NetworkResult(
                                NetworkState.LOADED,
                                orderData,
                                null,
                                null
                            )
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        // The exception's message becomes the error text; for the wrapped
                        // VolleyErrorExtended cases this is the Throwable's own message, not the
                        // server's errorMessage.
                        this@AddCardViewModel.orderData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
                    }
                }
            } else {
                orderData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        val customerCreditCard =
                            repository.addCreditCardToCustomerV2(
                                order.customerID.toLong(),
                                order.id,
                                creditCard,
                                trackData
                            )
                        if (customerCreditCard is BookerResult && !customerCreditCard.isSuccess) {
                            throw Throwable(VolleyErrorExtended(customerCreditCard.errorCode, customerCreditCard.errorMessage, customerCreditCard.argumentErrors))
                        }

                        // This path reads customerCreditCardID, whereas the V1 path reads
                        // creditCardID.
                        this@AddCardViewModel.customerCCId = customerCreditCard!!.customerCreditCardID.toLong()
                        val orderData = repository.getOrder(order.id)

                        if (orderData is BookerResult && !orderData.isSuccess) {
                            throw Throwable(
                                VolleyErrorExtended(
                                    orderData.errorCode,
                                    orderData.errorMessage,
                                    orderData.argumentErrors
                                )
                            )
                        }
                        this@AddCardViewModel.orderData.postValue(
                            NetworkResult(
                                NetworkState.LOADED,
                                orderData,
                                null,
                                null
                            )
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        this@AddCardViewModel.orderData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
                    }
                }
            }
        }
    }
