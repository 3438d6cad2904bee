/*
 * Lets the user pick a prepaid payment on file, either a series or a membership benefit, and apply
 * it to the current order. Order updates refresh the applicable-payments list, and that list sets
 * the two benefit flags. Applying a payment runs on an IO coroutine, posts LOADING and then LOADED
 * or FAILED into a private LiveData, and paymentProgress relays each state. A successful result is
 * pushed back into order, which refreshes the whole chain. Set selectedPaymentOnFile and give
 * order a value before calling applyPayment.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.bookerobject.ApplicablePaymentOnFile
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended

import network.NetworkResult
import livedata.OrderLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomerCreditSelectionViewModel(private val repository: BookerRepository): ViewModel() {
    /**
     * This is the OrderLiveData object itself, not a new instance, so every other holder of that
     * object sees the values posted here.
     */
    var order: OrderLiveData = OrderLiveData
    var applicablePaymentOnFile: MediatorLiveData<MutableList<ApplicablePaymentOnFile>> = MediatorLiveData()
    var hasMembershipBenefit: MediatorLiveData<Boolean> = MediatorLiveData()
    var hasSeriesBenefit: MediatorLiveData<Boolean> = MediatorLiveData()
    /**
     * Declared as MutableLiveData but built as a MediatorLiveData with no sources, so it only
     * changes when callers set it.
     */
    var selectedPaymentOnFile: MutableLiveData<ApplicablePaymentOnFile> = MediatorLiveData()
    /**
     * Written only from the IO coroutines, which is why it is updated with postValue.
     */
    private var applyPayment: MutableLiveData<NetworkResult<Any?>> = MutableLiveData()
    var paymentProgress: MediatorLiveData<NetworkResult<Any?>> = MediatorLiveData()

    init {
        // Every state reaches paymentProgress. Only a LOADED state also replaces the order, and
        // that re-triggers the source on order below.
        paymentProgress.addSource(applyPayment) { result ->
            var networkResult = result!!
            if (networkResult.status === NetworkState.LOADED) {
                order.postValue(networkResult.data as Order?)
            }
            paymentProgress.postValue(networkResult)
        }

        applicablePaymentOnFile.addSource(order) {
            applicablePaymentOnFile.value = order.value!!.applicablePaymentOnFile
        }
        // Selecting a payment re-emits the order's current list without changing it, so observers
        // of the list and of both flags recompute after each selection.
        applicablePaymentOnFile.addSource(selectedPaymentOnFile) {
            applicablePaymentOnFile.value = order.value!!.applicablePaymentOnFile
        }

        // hasSeriesBenefit has no source of its own and is set only here. For example, method ids
        // [5, 7] give membership false and series true.
        hasMembershipBenefit.addSource(applicablePaymentOnFile) {
            var membershipFound = false
            var seriesFound = false
            it!!.forEach { applicablePaymentOnFile ->
                if (!membershipFound) {
                    if (applicablePaymentOnFile.method!!.id.toInt() == 10) { // membership benefit method
                        membershipFound = true
                    }
                }
                if (!seriesFound) {
                    if (applicablePaymentOnFile.method!!.id.toInt() == 5) { // series benefit method
                        seriesFound = true
                    }
                }
            }
            hasMembershipBenefit.value = membershipFound
            hasSeriesBenefit.value = seriesFound
        }
    }

    /**
     * Makes one repository call per applicable order item. result keeps only the return value of
     * the last call made, and that value is what the balance check below reads.
     */
    private fun applyPaymentV1(){
        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var result: Any? = null
                if (selectedPaymentOnFile.value!!.series != null) {
                    selectedPaymentOnFile.value!!.seriesApplicableOrderItems!!.forEachIndexed { i, applicableOrderItem ->
                        if (selectedPaymentOnFile.value!!.series!!.quantityRemaining == null || i < selectedPaymentOnFile.value!!.series!!.quantityRemaining!!) {
                            result = repository.addV1SeriesPaymentToOrder(
                                order.value!!.id,
                                selectedPaymentOnFile.value!!.series!!.iD!!,
                                selectedPaymentOnFile.value!!.series!!.seriesNo,
                                applicableOrderItem.orderItemID
                            )
                        }
                    }
                } else {
                    selectedPaymentOnFile.value!!.benefitApplicableOrderItems!!.forEachIndexed { i, applicableOrderItem ->
                        if (selectedPaymentOnFile.value!!.benefit!!.availableQuantity == null || i < selectedPaymentOnFile.value!!.benefit!!.availableQuantity!!) {
                            result = repository.addMembershipPaymentToOrder(
                                order.value!!.id,
                                selectedPaymentOnFile.value!!.benefit!!.id,
                                applicableOrderItem.orderItemID.toLong()
                            )
                        }
                    }
                }

                // When the reserved payments cover the whole balance, the order is placed at once.
                // The placeOrder response then replaces result.
                if ((result!! as Order).amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0) {
                    result = repository.placeOrder((result!! as Order).id, false)
                }

                val data: Any = result!!
                // A BookerResult whose isSuccess is not true becomes a thrown failure. It carries
                // the server's error code, message and argument errors, and the catch below
                // reports it.
                if (data is BookerResult && data.isSuccess != true) {
                    throw Throwable(
                        VolleyErrorExtended(data.errorCode, data.errorMessage, data.argumentErrors)
                    )
                }

                applyPayment.postValue(NetworkResult(NetworkState.LOADED, data, null, null))

            } catch (t: Throwable) {
                t.printStackTrace()
                // The FAILED state carries both the message and the throwable so observers can
                // show either one.
                applyPayment.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }
        }
    }

    /**
     * Makes a single repository call for the whole selection, with the call chosen by the method
     * id. Any other method id leaves result null.
     */
    private fun applyPaymentV2(){
        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var result: Order? = null
                if (selectedPaymentOnFile.value?.method != null && selectedPaymentOnFile.value?.method?.id?.toInt() == 5) { // series benefit method
                    result = repository.addV2SeriesPaymentToOrder(order.value!!.id, selectedPaymentOnFile.value!!.series!!.iD!!.toString())
                } else if (selectedPaymentOnFile.value?.method != null && selectedPaymentOnFile.value?.method?.id?.toInt() == 10) { // membership benefit method
                    result = repository.addV2MembershipPaymentToOrder(order.value!!.id, selectedPaymentOnFile.value?.benefit?.customerMembershipID!!)
                }

                // A zero remaining balance closes the order, and result becomes the order inside
                // the returned OrderResult.
                if (result!!.amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0) {
                    result = (repository.closeOrder(result.id, false) as OrderResult).order
                }

                val data: Any = result!!
                if (data is BookerResult && data.isSuccess != true) {
                    throw Throwable(
                        VolleyErrorExtended(data.errorCode, data.errorMessage, data.argumentErrors)
                    )
                }

                applyPayment.postValue(NetworkResult(NetworkState.LOADED, data, null, null))

            } catch (t: Throwable) {
                t.printStackTrace()
                applyPayment.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }
        }
    }

    fun applyPayment() {
        // A POS version id of 2 takes the single-call path. Any other value uses the per-item
        // path.
        if (OrderPriceHelpers.getPosVersionId() == 2L) applyPaymentV2()
        else applyPaymentV1()
    }

    /**
     * Returns false while nothing is selected. Otherwise the answer comes from the selected
     * payment.
     */
    fun canCompleteOrder(): Boolean {
        if (selectedPaymentOnFile.value != null) {
            return selectedPaymentOnFile.value!!.prePaidPaymentCanCompleteOrder
        }
        return false
    }

    /**
     * Finds the order item whose id matches and returns its billable item's name. It returns an
     * empty string when no item matches or when orderItemID is null.
     */
    fun getNameForItem(orderItemID: Long?): String {
        order.value!!.items.forEach { item ->
            if (orderItemID == item.id) {
                return if (item.billableItem.type.id != null && item.billableItem.type.id.toInt() == 1) {
                    item.billableItem.name!!
                } else {
                    item.billableItem.name!!
                }
            }
        }

        return ""
    }
}
