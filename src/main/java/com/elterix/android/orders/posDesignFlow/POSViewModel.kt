/*
 * Holds the order being taken at the point of sale and runs the requests that change or reload it.
 * Each repository-backed method posts LOADING to a LiveData and calls the repository on an IO
 * coroutine. It then posts LOADED, or FAILED for any thrown error. A BookerResult whose isSuccess
 * is false is rethrown, so it takes that failure path. reloadOrder, removePayment and the two
 * updateBuyAndApply methods also post the returned order to order, which in turn recomputes
 * hasPayment. Every request reads the order id from order.value, so an order must be set first,
 * for example through setOrder.
 */
package com.elterix.android.orders.posDesignFlow

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.AppointmentDetailsResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.liveData.SeriesListLiveData
import common.Event
import com.elterix.android.liveData.MembershipsLiveData
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Keeps the current order of the POS flow and runs its API calls, publishing the results through LiveData
 * that fragments can observe.
 */
class POSViewModel : ViewModel(), KoinComponent {

    /**
     * Resolved from Koin when the view model is built, so a BookerRepository binding must be
     * registered by then.
     */
    private val repository: BookerRepository = get()

    /**
     * A shared LiveData rather than one per view model, so an order posted here reaches every
     * observer of OrderLiveData.
     */
    val order: MutableLiveData<Order> = OrderLiveData
    val membership = MutableLiveData<Any?>()
    val error = MutableLiveData<Any?>()
    /**
     * Taken from getInstance(), so, like seriesList, it is shared rather than owned by this view
     * model.
     */
    val memberships = MembershipsLiveData.getInstance()
    val seriesList = SeriesListLiveData.getInstance()
    /**
     * Follows order and is true when the payment has any items, deposits included, unlike
     * hasPayment(), which ignores deposit-only payments.
     */
    val hasPayment = MediatorLiveData<Boolean>()
    var appointmentDetails = MutableLiveData<Any?>()
    /**
     * Reports LOADING, then LOADED or FAILED, for the latest removePayment call; read
     * removePaymentSource to know which screen started it.
     */
    val removePaymentItem = MutableLiveData<NetworkResult<Any?>>()
    private val isChargeLater = MediatorLiveData<Boolean>()
    /**
     * Screens observe this instead of orderStateError, which stays private and is fed only by
     * handleOrderStateError.
     */
    val orderStateErrorProgress = MediatorLiveData<Event<NetworkResult<Any?>>>()
    /**
     * Written only by updateOrderState.
     */
    val orderState = MediatorLiveData<NetworkResult<Any?>>()
    private val orderStateError = MutableLiveData<NetworkResult<Any?>>()

    init {
        // Wrap every order state error result in an event
        orderStateErrorProgress.addSource(orderStateError) {
            orderStateErrorProgress.postValue(Event(it))
        }
    }

    val viewSingleOrder = MutableLiveData<Boolean>()

    init {
        hasPayment.addSource(order) {
            // This posts true only when a payment exists and has payment items. A null order
            // value throws here.
            if (it!!.payment != null && it.payment.getPaymentItems().isNotEmpty()) {
                hasPayment.postValue(true)
            } else {
                hasPayment.postValue(false)
            }
        }
    }

    /**
     * Fetches one appointment through the callback API. Each response replaces appointmentDetails,
     * so when several calls are in flight, observers keep the one answered last.
     */
    fun getAppointment(appointmentId: Long) {
        BookerApi.getAppointment(
            this,
            appointmentId,
            object : ApiResultCallback<AppointmentDetailsResult>() {
                override fun handleResponse(response: AppointmentDetailsResult) {
                    appointmentDetails.postValue(response.appointment)
                }

                override fun handleFailure(error: VolleyError) {
                    // Failures are ignored
                }
            })
    }


    /**
     * True only when the current order has at least one non-deposit payment item. For example,
     * items [deposit] give false and [deposit, non-deposit] give true. An empty list, a null order
     * or a null payment also give false, because null == false is false.
     */
    fun hasPayment(): Boolean {
        return order.value?.payment?.getPaymentItems()
            ?.isEmpty() == false && order.value?.payment?.getPaymentItems()
            ?.firstOrNull { x -> !x.isDeposit } != null
    }

    /**
     * Starts one getAppointment request for each order item that has an appointment ID; items
     * without one are skipped. Unlike the coroutine methods, a null order throws here, straight to
     * the caller.
     */
    fun getAppointment() {
        order.value!!.items.forEach {
            it.appointmentID?.let { id -> getAppointment(id.toLong()) }
        }
    }

    /**
     * Same rule as hasPayment(), applied to the given order instead of the current one.
     */
    fun hasPayment(order: Order): Boolean {
        return order.payment?.getPaymentItems()
            ?.isEmpty() == false && order.payment?.getPaymentItems()
            ?.firstOrNull { x -> !x.isDeposit } != null
    }

    /**
     * Reloads the order only to report status. The fetched result goes to orderStateError and,
     * through the first init block, to orderStateErrorProgress, while order itself is left
     * unchanged.
     */
    fun handleOrderStateError() {
        val scope = CoroutineScope(Dispatchers.IO)
        // postValue keeps only the latest pending value. If the request finishes before the main
        // thread runs, observers may never see this LOADING, and the same holds for every method
        // below.
        orderStateError.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        scope.launch {
            try {
                val liveData: Any? =
                    repository.getOrder(order.value!!.id.toLong())
                // An unsuccessful BookerResult is thrown so it lands in the catch below; any other
                // result type counts as loaded.
                if (liveData is BookerResult) {
                    if (liveData.isSuccess) {
                        orderStateError.postValue(NetworkResult(NetworkState.LOADED, liveData, null, null))
                    } else
                        throw Throwable(
                            VolleyErrorExtended(
                                liveData.errorCode,
                                liveData.errorMessage,
                                liveData.argumentErrors
                            )
                        )
                } else {
                    orderStateError.postValue(NetworkResult(NetworkState.LOADED, liveData, null, null))
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                // Any failure, including a null order or a rethrown result, ends here. A rethrown
                // VolleyErrorExtended is the Throwable's cause, so t.message is that cause's
                // string form.
                orderStateError.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }

        }
    }

    fun isChargeLater(): MediatorLiveData<Boolean> {
        return isChargeLater
    }

    /**
     * Returns a new LiveData on every call, so the caller must observe the returned object. The
     * fetched result is posted to order first and checked afterwards.
     */
    fun reloadOrder(): MutableLiveData<NetworkResult<Any?>> {
        val liveData = MediatorLiveData<NetworkResult<Any?>>()
        val scope = CoroutineScope(Dispatchers.IO)
        liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        scope.launch {
            try {
                val result = repository.getOrder(order.value!!.id.toLong())
                order.postValue(result)
                // A null result fails here with a NullPointerException, which the catch reports as
                // FAILED.
                val current: Any = result!!
                if (current is BookerResult) {
                    if (current.isSuccess) {
                        liveData.postValue(NetworkResult(NetworkState.LOADED, current, null, null))
                    } else
                        throw Throwable(
                            VolleyErrorExtended(
                                current.errorCode,
                                current.errorMessage,
                                current.argumentErrors
                            )
                        )
                } else {
                    liveData.postValue(NetworkResult(NetworkState.LOADED, current, null, null))
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                liveData.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }

        }
        return liveData
    }

    /**
     * The single-argument removePayment does not reset this, so it keeps whatever source was set
     * last.
     */
    var removePaymentSource: RemovePaymentSource = RemovePaymentSource.Default

    // Removes a payment and records which screen asked for it, so the screen's observer knows where to go next.
    fun removePayment(paymentID: Int, isCancel: Boolean, source: RemovePaymentSource) {
        removePaymentSource = source
        removePayment(paymentID)
    }

    /**
     * Removes a payment from the current order and publishes the returned order to both order and
     * removePaymentItem.
     */
    fun removePayment(paymentID: Int) {
        val scope = CoroutineScope(Dispatchers.IO)
        removePaymentItem.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val liveData = repository.removePaymentFromOrder(
                    paymentID,
                    order.value!!.id
                )
                // The repository result is cast to OrderResult; any other type throws
                // ClassCastException and is reported as FAILED.
                val result = (liveData as OrderResult).getOrder()
                order.postValue(result)
                val response: Any = result
                if (response is BookerResult) {

                    if (response.isSuccess) {
                        removePaymentItem.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
                    } else
                        throw Throwable(
                            VolleyErrorExtended(
                                response.errorCode,
                                response.errorMessage,
                                response.argumentErrors
                            )
                        )
                } else {

                    removePaymentItem.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
                }

            } catch (t: Throwable) {
                t.printStackTrace()
                removePaymentItem.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))

            }

        }
    }

    /**
     * Uses setValue, so it must run on the main thread; observers, hasPayment among them, see the
     * new order at once.
     */
    fun setOrder(order: Order) {
        this.order.value = order
    }

    /**
     * Removes the item's existing payment and then pays the item with the customer membership from
     * series. Both requests run in that order on one coroutine.
     */
    fun updateBuyAndApplyMembership(
        item: Order.ItemBlock,
        series: Order.ItemBlock,
    ): MediatorLiveData<NetworkResult<Any?>> {
        val liveData =
            MediatorLiveData<NetworkResult<Any?>>()
        val scope = CoroutineScope(Dispatchers.IO)
        liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {

                // Drop the item's current payment before applying the membership
                item.paymentItemID?.toLong()?.let { repository.removePaymentFromOrder(it.toInt(), order.value!!.id) }

                val applyMembership = repository.addV2MembershipPaymentToOrder(order.value!!.id, series.customerMembershipID.toLong(), item.id)
                // The returned order replaces order before its success is checked.
                order.postValue(applyMembership)
                val response: Any? = applyMembership

                if (response is BookerResult) {
                    if (response.isSuccess) {
                        liveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
                    } else
                        throw Throwable(
                            VolleyErrorExtended(
                                response.errorCode,
                                response.errorMessage,
                                response.argumentErrors
                            )
                        )
                } else {
                    liveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
                }

            } catch (t: Throwable) {
                t.printStackTrace()
                liveData.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }
        }

        return liveData
    }

    /**
     * Same flow as updateBuyAndApplyMembership, but pays the item from the customer series, whose
     * ID is sent as a string.
     */
    fun updateBuyAndApplySeries(
        item: Order.ItemBlock,
        series: Order.ItemBlock,
    ): MediatorLiveData<NetworkResult<Any?>> {
        val liveData =
            MediatorLiveData<NetworkResult<Any?>>()

        val scope = CoroutineScope(Dispatchers.IO)
        liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {

                // Drop the item's current payment before applying the series
                item.paymentItemID?.toLong()?.let { repository.removePaymentFromOrder(it.toInt(), order.value!!.id) }

                val applySeries = repository.addV2SeriesPaymentToOrder(order.value!!.id, "${series.customerSeriesID}", item.id)
                order.postValue(applySeries)
                val response: Any? = applySeries

                if (response is BookerResult) {
                    if (response.isSuccess) {
                        liveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
                    } else
                        throw Throwable(
                            VolleyErrorExtended(
                                response.errorCode,
                                response.errorMessage,
                                response.argumentErrors
                            )
                        )
                } else {
                    liveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
                }

            } catch (t: Throwable) {
                t.printStackTrace()
                liveData.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))

            }

        }
        return liveData
    }

    /**
     * Sets the order's state on the server, then reloads the order and reports it through
     * orderState. The reloaded order is not posted to order.
     */
    fun updateOrderState() {
        val ioScope = CoroutineScope(Dispatchers.IO)
        orderState.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        ioScope.launch {
            try {

                // The result of setOrderState is not inspected; getOrder runs once it returns, and
                // an exception from it skips the reload and reports FAILED.
                repository.setOrderState(order.value!!.id, 1)
                val orderResult: Any? = repository.getOrder(order.value!!.id.toLong())

                if (orderResult is BookerResult) {
                    if (orderResult.isSuccess) {
                        orderState.postValue(NetworkResult(NetworkState.LOADED, orderResult, null, null))
                    } else
                        throw Throwable(
                            VolleyErrorExtended(
                                orderResult.errorCode,
                                orderResult.errorMessage,
                                orderResult.argumentErrors
                            )
                        )
                } else {
                    orderState.postValue(NetworkResult(NetworkState.LOADED, orderResult, null, null))
                }


            } catch (t: Throwable) {
                t.printStackTrace()
                orderState.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))

            }

        }

    }

}
