/*
 * Applies a customer's membership benefits and series credits as payments to the current order,
 * which is held in the shared OrderLiveData. Available benefit kinds are derived from the order's
 * applicable payments on file. applyPayment chooses one of two submission paths based on the
 * location's POS version. Both paths post LOADING and then LOADED or FAILED into a private
 * LiveData. paymentProgress mirrors that LiveData and, on success, writes the returned order back
 * into order, which recomputes the derived lists and flags. Successes and failures are also
 * reported to OrderJourneyAnalytics.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import com.elterix.android.bookerobject.FeatureSettings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosOrderJourneyAnalytics
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.dto.CustomerMembershipPaymentV2
import com.elterix.android.api.dto.SeriesPaymentItemV2
import com.elterix.android.bookerobject.ApplicablePaymentOnFile
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import livedata.OrderLiveData
import resource.Resource2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomerCreditSelectionV2ViewModel(
    internal val repository: BookerRepository,
) : ViewModel() {

    /**
     * Holds OrderLiveData itself rather than a new instance, so values posted here reach every
     * other observer of it, and the derived sources below read from it.
     */
    var order = OrderLiveData

    var applicablePaymentOnFile = MediatorLiveData<List<ApplicablePaymentOnFile>>() // List of payment on file which are valid to be used with the current order status
    /**
     * Both flags are written together by the single source registered on hasMembershipBenefit;
     * hasSeriesBenefit has no source of its own.
     */
    var hasMembershipBenefit = MediatorLiveData<Boolean>()
    var hasSeriesBenefit = MediatorLiveData<Boolean>()

    var selectedPaymentOnFile: MutableLiveData<ApplicablePaymentOnFile> = MediatorLiveData()    // User selected payment to be applied on the order
    /**
     * Only the two submit paths post here; the UI observes paymentProgress instead.
     */
    private var applyPayment = MutableLiveData<Resource2<Any?>>()
    var paymentProgress = MediatorLiveData<Resource2<Any?>>()

    init {
        // Only on LOADED is the returned data, cast with as? to Order, written into order; LOADING
        // and FAILED statuses pass through unchanged.
        paymentProgress.addSource(applyPayment) { paymentProgressResource ->
            when (paymentProgressResource!!.status) {
                NetworkState.LOADED -> {
                    order.postValue(paymentProgressResource.data as? Order)
                }
                else -> {}
            }
            // Every status, including LOADED, is forwarded after any order update has been posted.
            paymentProgress.postValue(paymentProgressResource)
        }

        applicablePaymentOnFile.addSource(order) {
            // Requires order to hold a value whenever either source fires; a null order throws
            // here.
            applicablePaymentOnFile.value = order.value!!.applicablePaymentOnFile
        }
        // The selected value itself is unused; a new selection only re-reads the list from the
        // current order.
        applicablePaymentOnFile.addSource(selectedPaymentOnFile) {
            applicablePaymentOnFile.value = order.value!!.applicablePaymentOnFile
        }
        // Payment method id 10 marks a membership benefit, 5 a series
        hasMembershipBenefit.addSource(applicablePaymentOnFile) { listOfPaymentOnFile ->
            var membershipFound = false
            var seriesFound = false
            // The flags only skip further checks once set; every entry is still visited and must
            // have a non-null method. For example, ids 5, 3 and 10 set both flags to true.
            listOfPaymentOnFile!!.forEach { paymentOnFile ->
                if (!membershipFound) {
                    if (paymentOnFile.method!!.id.toInt() == 10) {
                        membershipFound = true
                    }
                }

                if(!seriesFound) {
                    if (paymentOnFile.method!!.id.toInt() == 5) {
                        seriesFound = true
                    }
                }
            }
            // In case no matching payment on file was found, both stay false
            hasMembershipBenefit.value = membershipFound
            hasSeriesBenefit.value = seriesFound
        }
    }


    //region NEW LINE SELECTION FOR MEMBERSHIP
    private val _combinedSelectionMap =
        MutableLiveData<MutableMap<Int, Set<ApplicableItem>>>().apply {
            // Starts empty, so a V2 submission with no selection sends empty series and membership
            // lists.
            value = mutableMapOf()
        }

    val combinedSelectionMap: LiveData<MutableMap<Int, Set<ApplicableItem>>> = _combinedSelectionMap

    fun updateSelectionMap(newMap: Map<Int, Set<ApplicableItem>>) {
        // Replaces the whole map with a copy rather than merging into it; setValue means this must
        // run on the main thread.
        _combinedSelectionMap.value = newMap.toMutableMap()
    }

    private fun addBenefitPaymentV2() {
        // The order id is captured before the coroutine starts, so failure tracking still has an
        // id.
        val applicableOrderId = order.value!!.id
        applyPayment.postValue(Resource2(NetworkState.LOADING, null, null, null))
        // Network work runs on the IO dispatcher; results go back through postValue because this
        // code is off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val seriesItems = mutableListOf<SeriesPaymentItemV2>()
            val v2MembershipPayment = mutableListOf<CustomerMembershipPaymentV2>()
            try {

                // Every selected item under every key is flattened. Each series item becomes its
                // own entry, while membership items are merged by membership id.
                combinedSelectionMap.value?.forEach { entry ->
                    entry.value.forEach { applicableItem ->
                        when (val benefitPaymentType = applicableItem.paymentType) {
                            is BenefitPaymentType.Series -> {
                                seriesItems.add(
                                    SeriesPaymentItemV2(
                                        customerSeriesID = benefitPaymentType.seriesID.toLong(),
                                        orderItemIds = applicableItem.orderItemIDs.toList()
                                    )
                                )
                            }
                            is BenefitPaymentType.Membership -> {
                                // Merging example: items for membership 7 carrying 2 and then 1
                                // order item ids give one entry with 3 ids and creditToBeUsed 3.
                                // The second item's substitute identifier is appended when one is
                                // present.
                                val existingItem =
                                    v2MembershipPayment.find { it.customerMembershipID == benefitPaymentType.membershipID }
                                if (existingItem != null) {
                                    existingItem.apply {
                                        orderItemIDs = existingItem.orderItemIDs?.plus(
                                            applicableItem.orderItemIDs
                                        )
                                        if (applicableItem.substitute != null) {
                                            substituteBenefitItemID += applicableItem.substitute.identifier
                                        }
                                        // One credit is counted per order item id.
                                        creditToBeUsed =
                                            existingItem.creditToBeUsed?.plus(applicableItem.orderItemIDs.size.toLong())
                                    }
                                } else {
                                    v2MembershipPayment.add(
                                        CustomerMembershipPaymentV2(
                                            substituteBenefitItemID = if (applicableItem.substitute != null) listOf(
                                                applicableItem.substitute.identifier
                                            ) else emptyList(),
                                            customerMembershipID = benefitPaymentType.membershipID,
                                            creditToBeUsed = applicableItem.orderItemIDs.size.toLong(),
                                            orderItemIDs = applicableItem.orderItemIDs.toList()
                                        )
                                    )
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // A single call submits both lists. A null response fails the !! check, which
                // throws into the catch block and is reported as FAILED.
                val newOrder = repository.addMembershipSeriesPaymentToOrder(
                    order.value!!.id,
                    seriesItems,
                    v2MembershipPayment,
                    null
                )!!

                // Each kind present is tracked once, so a mixed submission records both a series
                // payment and a membership benefit payment.
                if (seriesItems.isNotEmpty()) {
                    // Tracking Series Payment
                    OrderJourneyAnalytics.trackPayment(
                        newOrder.id,
                        PosOrderJourneyAnalytics.PaymentMethod.SERIES
                    )
                }
                if (v2MembershipPayment.isNotEmpty()) {
                    // Tracking Membership Benefit Payment
                    OrderJourneyAnalytics.trackPayment(
                        newOrder.id,
                        PosOrderJourneyAnalytics.PaymentMethod.MEMBERSHIP_BENEFIT
                    )
                }

                applyPayment.postValue(Resource2(NetworkState.LOADED, newOrder, null, null))
            } catch (ex: Throwable) {
                ex.printStackTrace()
                // The failure is labelled MEMBERSHIP_BENEFIT only when there are no series items
                // and at least one membership entry. Every other case is labelled SERIES,
                // including when both lists are empty.
                OrderJourneyAnalytics.trackPaymentFailure(
                    applicableOrderId,
                    if (seriesItems.isEmpty() && v2MembershipPayment.isNotEmpty()) {
                        PosOrderJourneyAnalytics.PaymentMethod.MEMBERSHIP_BENEFIT
                    } else {
                        PosOrderJourneyAnalytics.PaymentMethod.SERIES
                    },
                    ex.message
                )
                applyPayment.postValue(Resource2(NetworkState.FAILED, null, ex.message, ex))
            }
        }
    }


    fun applyPayment() {
        // Settings are read on each call. A POS version id of 2 takes the combined V2 path; any
        // other id takes the per-item V1 path.
        if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 2L) {
            addBenefitPaymentV2()
        } else {
            applyPaymentV1()
        }
    }

    fun canCompleteOrder(): Boolean {
        return false
    }

    //endregion

    private fun applyPaymentV1() {
        // Runs before the try block, so a null order throws to the caller instead of being posted
        // as FAILED.
        val _order = order.value!!
        val applicableOrderId = _order.id
        applyPayment.postValue(Resource2(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var response: Any? = null
                // When the selection carries a series, that series is used even if a benefit is
                // also set.
                if (selectedPaymentOnFile.value!!.series != null) {
                    selectedPaymentOnFile.value!!.seriesApplicableOrderItems!!.forEachIndexed { index, item ->
                        if (selectedPaymentOnFile.value!!.series!!.quantityRemaining == null || index < selectedPaymentOnFile.value!!.series!!.quantityRemaining!!) {
                            response = repository.addV1SeriesPaymentToOrder(
                                order.value!!.id,
                                selectedPaymentOnFile.value!!.series!!.iD!!,
                                selectedPaymentOnFile.value!!.series!!.seriesNo,
                                item.orderItemID
                            )
                        }

                    }
                } else {
                    selectedPaymentOnFile.value!!.benefitApplicableOrderItems!!.forEachIndexed { index, item ->
                        if (selectedPaymentOnFile.value!!.benefit!!.availableQuantity == null || index < selectedPaymentOnFile.value!!.benefit!!.availableQuantity!!) {
                            response = repository.addMembershipPaymentToOrder(
                                order.value!!.id,
                                selectedPaymentOnFile.value!!.benefit!!.id,
                                item.orderItemID
                            )
                        }
                    }
                }
                val paymentMethod = if (selectedPaymentOnFile.value!!.series != null) {
                    PosOrderJourneyAnalytics.PaymentMethod.SERIES
                } else {
                    PosOrderJourneyAnalytics.PaymentMethod.MEMBERSHIP_BENEFIT
                }
                OrderJourneyAnalytics.trackPayment(
                    (response!! as Order).id,
                    paymentMethod
                )
                val result = response!!
                // A BookerResult that reports failure is wrapped in a VolleyErrorExtended and
                // thrown, so it takes the same failure path as a network exception.
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(
                        VolleyErrorExtended(
                            result.errorCode,
                            result.errorMessage,
                            result.argumentErrors
                        )
                    )
                }
                applyPayment.postValue(Resource2(NetworkState.LOADED, result, null, null))
            } catch (ex: Throwable) {
                ex.printStackTrace()
                // Safe calls are used here because the selection may be the null value that caused
                // the failure.
                val paymentMethod = if (selectedPaymentOnFile.value?.series != null) {
                    PosOrderJourneyAnalytics.PaymentMethod.SERIES
                } else {
                    PosOrderJourneyAnalytics.PaymentMethod.MEMBERSHIP_BENEFIT
                }
                OrderJourneyAnalytics.trackPaymentFailure(
                    applicableOrderId,
                    paymentMethod,
                    ex.message
                )
                applyPayment.postValue(Resource2(NetworkState.FAILED, null, ex.message, ex))
            }
        }
    }

    fun getNameForItem(orderItemID: Long?): String {
        // Scans the order's items in turn and returns the first match's billable item name. Both
        // type branches return that name, and a null name throws.
        order.value!!.items.forEach { item ->
            if (orderItemID == item.id) {
                return when (item.billableItem.type.id) {
                    1 -> item.billableItem.name

                    else -> item.billableItem.name
                }!!
            }
        }
        // Reached when no item id equals orderItemID.
        return ""
    }

}
