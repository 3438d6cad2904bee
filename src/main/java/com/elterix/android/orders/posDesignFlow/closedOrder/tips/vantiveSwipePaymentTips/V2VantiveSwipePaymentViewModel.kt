package com.elterix.android.orders.posDesignFlow.closedOrder.tips.vantiveSwipePaymentTips

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderUtils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.calculateTipDistribution
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipSplitModel
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.android.orders.posDesignFlow.payment.requiresTwoStaffParentObjectID

import network.NetworkResult
import livedata.OrderLiveData

import app.util.FragmentNavigator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class V2VantiveSwipePaymentViewModel(private val repository: BookerRepository) :
    ViewModel(), TipSplitModel {

    //region Live Data

    val swipe: MediatorLiveData<String> = MediatorLiveData()
    var isValid: MediatorLiveData<Boolean> = MediatorLiveData()
    var paymentAmount: MutableLiveData<Double> = MutableLiveData()
    override var enteredTipAmount = MutableLiveData<Currency>()
    var totalAmount: MediatorLiveData<Double> = MediatorLiveData()
    var applyPayment: MutableLiveData<Boolean> = MutableLiveData()
    var paymentProgress: MediatorLiveData<NetworkResult<Order>> = MediatorLiveData()
    val addTipOrderResult = MutableLiveData<NetworkResult<Order>>()
    override var employeeTips = MutableLiveData<HashMap<Long?, MutableLiveData<TipDistribution>>>()
    var order = OrderLiveData
    //endregion

    //region Lists
    //Tracks the primary staff of items that require two staff to later enforce the rule.
    var twoStaffEmployeeIds: ArrayList<Long?> = arrayListOf()
    //endregion

    //region Totals
    var totalTippableItemsAmount: Double? = 0.0
    var isPackage = false
    //endregion

    override val employeeList: ArrayList<Employee>

    /**
     * The order of these steps matters. The subtotal and tip groups are built from the current
     * order, which must be non-null. `enteredTipAmount` becomes a source before it is seeded with
     * 0.0. `employeeTips` is posted and may still be null right after this block; `validate`
     * treats that as a total of 0.0.
     */
    init {
        // Throws if there is no session data block.
        employeeList = FragmentNavigator.getDataBlock()!!.currentEmployees!!
        // Must start empty before the grouping pass, because `getEmployeeID` fills it as items are
        // visited.
        twoStaffEmployeeIds = arrayListOf()
        updateSubTotal()
        isValid.addSource(enteredTipAmount) { validate() }
        filterOrderItems(order.value!!.items)
        enteredTipAmount.value = Currency(0.0)
        isValid.addSource(swipe) { validate() }
    }

    /**
     * A commission employee takes precedence over the item's employee. This method appends to
     * `twoStaffEmployeeIds`, so calling it again for the same items can give a different answer.
     */
    private fun getEmployeeID(orderItem: Order.ItemBlock): Long? {
        var employeeID: Long? = null
        employeeID = if (orderItem.commissionToEmployeeID != null) {
            orderItem.commissionToEmployeeID
        } else {
            orderItem.employeeID
        }
        if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() &&
            orderItem.isRequiresTwoStaff() && twoStaffEmployeeIds.contains(employeeID)
        ) {
            //If the secondary item needs two staff and the employee is the same as the first employee. use the second employee.
            twoStaffEmployeeIds.remove(employeeID)
            employeeID = orderItem.employee2ID
        } else if (orderItem.isRequiresTwoStaff() && orderItem.employeeID != null) {
            //If the primary is requiring two staff. Add its employee to a list so a later matching item goes to the second employee
            twoStaffEmployeeIds.add(employeeID)
        }
        return employeeID
    }

    private fun updateSubTotal() {
        totalTippableItemsAmount = 0.0
        for (orderItem in order.value!!.items) {
            // Types 1 and 5 always count, type 2 only when tips are not limited to services, types 4 and 13 are packages.
            when (orderItem.type.id) {
                1, 5 -> totalTippableItemsAmount =
                    ClosedOrderUtils.addItemFinalPrice(orderItem, "getAmountDouble(...)", totalTippableItemsAmount!!)
                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                        totalTippableItemsAmount =
                            ClosedOrderUtils.addItemFinalPrice(orderItem, "getAmountDouble(...)", totalTippableItemsAmount!!)
                    }
                }
                // Any package item sets `isPackage`, and it is never cleared afterwards.
                4, 13 -> {
                    isPackage = true
                    if (orderItem.packageTreatments != null) {
                        for (item in orderItem.packageTreatments) {
                            totalTippableItemsAmount =
                                ClosedOrderUtils.addItemFinalPrice(item, "getAmountDouble(...)", totalTippableItemsAmount!!)
                        }
                    }
                    if (orderItem.packageProducts != null) {
                        if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                            for (item in orderItem.packageProducts) {
                                totalTippableItemsAmount =
                                    ClosedOrderUtils.addItemFinalPrice(item, "getAmountDouble(...)", totalTippableItemsAmount!!)
                            }
                        }
                    }
                }
            }
        }
    }

    fun applyClosedOrderTip(tipType: Int) {
        addTipOrderResult.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        // LOADING is posted first, then the request runs on the IO dispatcher. Results use
        // `postValue` because they are sent from a background thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository.addTipToClosedOrder(order.value!!.id,
                    ArrayList(employeeTips.value!!.values), tipType, trackData = swipe.value)
                val response: Any = result!!
                // A result that is a `BookerResult` and not successful is turned into a thrown
                // error, so it is reported through the FAILED branch.
                if (response is BookerResult && !response.isSuccess) {
                    throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
                }
                val resultOrder: Order = result.order
                addTipOrderResult.postValue(NetworkResult(NetworkState.LOADED, resultOrder, null, null))
            } catch (e :Throwable) {
                e.printStackTrace()
                addTipOrderResult.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    fun filterOrderItems(items: ArrayList<Order.ItemBlock>) {
        val splitItems = ArrayList<Order.ItemBlock>()
        for (item in items) {
            when (item.type.id) {
                1, 5 -> {
                    // A two-staff item with both employees set is added twice, once for each staff
                    // member's group. Otherwise it is added once.
                    if (!item.isRequiresTwoStaff() || item.employeeID == null || item.employee2ID == null) splitItems.add(item) else {
                        if (item.employeeID != null) splitItems.add(item)
                        if (item.employee2ID != null) splitItems.add(item)
                        //if the store doe not require two staff or if one of the employees is null then only add item once. If two staff and bot staff are populated then add item twice

                    }
                }
                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) splitItems.add(item)
                }
                4, 13 -> {
                    if (item.packageTreatments != null) {
                        for (treatmentItem in item.packageTreatments) {
                            if (!treatmentItem.isRequiresTwoStaff() || treatmentItem.employeeID == null || treatmentItem.employee2ID == null) splitItems.add(
                                treatmentItem) else {
                                if (treatmentItem.employeeID != null) splitItems.add(treatmentItem)
                                if (treatmentItem.employee2ID != null) splitItems.add(treatmentItem)
                                //if the store doe not require two staff or if one of the employees is null then only add item once. If two staff and bot staff are populated then add item twice

                            }
                        }
                    }
                    if (item.packageProducts != null) {
                        if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                            for (productItem in item.packageProducts) {
                                splitItems.add(productItem)
                            }
                        }
                    }
                }
            }
        }

        val groupedMap = HashMap<Long?, MutableLiveData<TipDistribution>>()

        //If there are two employees the employee tip amount will need to consider the x / y for 50% shares,
        for (item in splitItems) {
            // The result depends on call order. `getEmployeeID` records primary staff in
            // `twoStaffEmployeeIds`, so a later copy of the same two-staff item can resolve to
            // `employee2ID` and form a separate group.
            val employeeID: Long? = getEmployeeID(item)
            var tipDistribution: MutableLiveData<TipDistribution>? = groupedMap[employeeID]
            //Add a new value
            if (tipDistribution == null) {
                val seedArrayList: MutableList<Order.ItemBlock> = mutableListOf(item)
                // A two-staff item counts half its final price here, e.g. 80.0 gives 40.0 to each
                // of the two groups.
                val distributionOld = TipDistribution(orderItems = seedArrayList,
                    employeeTipAmount = 0.0,
                    employeeTipPercentage = 0L,
                    totalTippableAmount = if (item.billableItem.parentObjectID == item.requiresTwoStaffParentObjectID() && item.isRequiresTwoStaff()) item.dynamicPrice.finalPrice.amount / (2) else item.dynamicPrice.finalPrice.amount,
                    employeeID = employeeID)
                tipDistribution = MutableLiveData(distributionOld)
                groupedMap[employeeID] = tipDistribution
            } else {
                tipDistribution.value?.let {
                    it.orderItems.add(item)
                    // Rebuilt from every item in the group rather than added to, so the halving
                    // rule is applied the same way as for the first item.
                    it.totalTippableAmount = 0.0
                    for (orderItem in it.orderItems) {
                        //Items that require two staff count half of their price towards each employee
                        it.totalTippableAmount += if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() && orderItem.isRequiresTwoStaff()) orderItem.dynamicPrice.finalPrice.amount / (2) else orderItem.dynamicPrice.finalPrice.amount
                    }
                }
            }
            groupedMap[employeeID] = tipDistribution
        }
        //Apply tip distributions to live data.
        employeeTips.postValue(groupedMap)
    }

    override fun updateEnteredTipAmount(employeeID: Long?, tipAmount: Double) {
        //Validate the entered amount does not exceed the total amount
        for (item in employeeTips.value!!.values) {
            //With two employees the rest of the entered tip goes to the other employee
            if (employeeTips.value!!.values.size == 2) {
                if (employeeID == item.value!!.employeeID) {
                    (ClosedOrderUtils.applyEmployeeTip(tipAmount, item.value!!, item) as TipDistribution)
                        .employeeTipPercentage = Math.round(OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount,
                        "amount", tipAmount) * 100)
                } else {
                    // When one employee's share is above the entered total, the other gets 0
                    // instead of a negative amount.
                    if (tipAmount > enteredTipAmount.value!!.amount) {
                        (ClosedOrderUtils.applyEmployeeTip(0.0, item.value!!, item) as TipDistribution).employeeTipPercentage = 0
                    } else {
                        item.value!!.employeeTipAmount = enteredTipAmount.value!!.amount - tipAmount
                        item.value!!.employeeTipPercentage = 100 - Math.round(OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount,
                            "amount", tipAmount) * 100)
                        item.postValue(item.value)
                    }
                }

            } else {
                // With one group or more than two, only the matching employee changes. Other
                // shares stay as they were.
                if (employeeID == item.value!!.employeeID) {
                    (ClosedOrderUtils.applyEmployeeTip(tipAmount, item.value!!, item) as TipDistribution)
                        .employeeTipPercentage = Math.round(OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount,
                        "amount", tipAmount) * 100)
                }
            }
        }
        validate()
    }

    override fun updateTipDistribution(item: MutableLiveData<TipDistribution>) {
        calculateTipDistribution(item, employeeTips, enteredTipAmount,
            totalTippableItemsAmount)
    }

    fun validate() {
        val totalEntered: Double = employeeTips.value?.values?.sumOf {
            // Every group must hold a value; a null `TipDistribution` throws here.
            it.value?.employeeTipAmount!!
        } ?: 0.0
        // Valid only when some tip is distributed, a swipe value is present, and the shares add up
        // to the entered total in whole cents, e.g. 30.0 + 20.0 against 50.0.
        isValid.postValue(totalEntered != 0.0 && !swipe.value.isNullOrEmpty() && (OrderPriceHelpers.sameCents(enteredTipAmount.value!!.amount, totalEntered)))
    }
}
