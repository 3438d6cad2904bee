/*
 * Builds the per-employee tip split for paying a tip on a closed order by manual credit card, then
 * sends it to the repository. On construction it sums the tippable amount of the shared order and
 * groups tippable items into one TipDistribution per employee, keyed by employee ID. Edits to the
 * split flow in through updateEnteredTipAmount or updateTipDistribution, which both re-sum the
 * employee amounts into totalAmount and re-check whether the action can be enabled.
 * applyClosedOrderTip reads the finished map and reports loading, loaded or failed through
 * addTipOrderResult.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderUtils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.calculateTipDistribution
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipSplitModel
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortEmployeesByDistribution
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.android.orders.posDesignFlow.payment.requiresTwoStaffParentObjectID

import livedata.OrderLiveData
import network.NetworkResult

import app.util.FragmentNavigator

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class V2TipManualCCPaymentViewModel(private val repository: BookerRepository) : ViewModel(), TipSplitModel {
    /**
     * Read once at construction; the `!!` throws if no data block is present at that moment.
     */
    override val employeeList = FragmentNavigator.getDataBlock()!!.currentEmployees
    /**
     * Remembers the primary employee of a two-staff item between its first and second pass through
     * getEmployeeID, so the second pass can return employee2ID instead.
     */
    var twoStaffEmployeeIds: ArrayList<Long?> = arrayListOf()
    var order: OrderLiveData = OrderLiveData
    override var employeeTips = MutableLiveData<HashMap<Long?, MutableLiveData<TipDistribution>>>()
    override var enteredTipAmount: MutableLiveData<Currency> = MutableLiveData<Currency>()
    var totalTippableItemsAmount: Double? = 0.0
    var totalAmount: MutableLiveData<Currency> = MutableLiveData<Currency>()
    var ctaStatus: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    val addTipOrderResult: MutableLiveData<NetworkResult<Order>> = MutableLiveData()
    var applyPayment: MutableLiveData<Boolean> = MutableLiveData()
    var isPackage = false
    var isValid: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

    /**
     * Both amounts are set to zero before validate is wired up, because validate dereferences both
     * values with `!!`.
     */
    init {
        twoStaffEmployeeIds = arrayListOf()
        updateSubTotal()
        filterOrderItems(order.value!!.items)
        enteredTipAmount.setValue(Currency(0.0))
        totalAmount.setValue(Currency(0.0))
        ctaStatus.addSource(totalAmount) { validate() }
        ctaStatus.addSource(enteredTipAmount) { validate() }
    }

    /**
     * The primary ID is the commission employee when set, otherwise the item's employee. The
     * result depends on calls made before it: filterOrderItems passes a two-staff item twice in a
     * row. The first call records the ID and returns it. The second call finds it recorded,
     * removes it and returns employee2ID, so each staff member gets an entry.
     */
    private fun getEmployeeID(orderItem: Order.ItemBlock): Long? {
        var employeeID: Long? = null

        if (orderItem.commissionToEmployeeID != null)
            employeeID = orderItem.commissionToEmployeeID
        else
            employeeID = orderItem.employeeID

        if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() && orderItem.isRequiresTwoStaff() && employeeID in twoStaffEmployeeIds) {
            twoStaffEmployeeIds.remove(employeeID)
            return orderItem.employee2ID
        } else if (orderItem.isRequiresTwoStaff() && orderItem.employeeID != null) {
            twoStaffEmployeeIds.add(employeeID)
        }

        return employeeID
    }

    private fun totalEnteredTipDistribution() {
        // The amounts below are added straight into the Currency object, which notifies no
        // observer, so validate is called explicitly once the sum is done.
        totalAmount.setValue(Currency(0.0))

        for(tipDistribution in employeeTips.value!!.values) {
            totalAmount.value!!.amount += tipDistribution.value!!.employeeTipAmount!!
        }

        validate()
    }

    /**
     * Sums the final prices of tippable items into totalTippableItemsAmount. Product items and
     * package products count only when tips are not limited to services. Any package item sets
     * isPackage.
     */
    private fun updateSubTotal() {
        totalTippableItemsAmount = 0.0

        for (item in order.value!!.items) {
            when(item.type.id) {
                // Filter Class -- item types not listed here are filtered out
                1, 5 -> totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(item, "getAmountDouble(...)", totalTippableItemsAmount!!)
                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                        totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(item, "getAmountDouble(...)", totalTippableItemsAmount!!)
                    }
                }
                4, 13 -> {
                    isPackage = true
                    if (item.packageTreatments != null) {
                        for (service in item.packageTreatments) {
                            totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(service, "getAmountDouble(...)", totalTippableItemsAmount!!)
                        }
                    }
                    if (item.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly()) {
                        for (product in item.packageProducts) {
                            totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(product, "getAmountDouble(...)", totalTippableItemsAmount!!)
                        }
                    }
                }
            }
        }
    }

    private fun validate() {
        val amountEntered = enteredTipAmount.value
        val totalAmount = totalAmount.value

        // The action is enabled only when a nonzero tip is entered and the employee amounts add up
        // to that tip. The amounts are compared in whole cents.
        ctaStatus.postValue(amountEntered!!.amount != 0.0 && OrderPriceHelpers.sameCents(amountEntered.amount, totalAmount!!.amount))
    }

    /**
     * With exactly two employees, the edited employee gets tipAmount and the other gets the rest
     * of the entered tip. For example, an entered tip of 20 with 15 typed for one employee leaves
     * 5 for the other. The other's percentage is 100 minus the edited one's, so the two always
     * total 100. With any other count, only the edited employee changes.
     */
    override fun updateEnteredTipAmount(employeeID: Long?, tipAmount: Double) {
        for (tip in employeeTips.value!!.values.sortEmployeesByDistribution()) {
            // With two employees, the other one receives the remainder
            if (employeeTips.value!!.values.size == 2) {
                // Employee currently being edited
                if (employeeID == tip.value!!.employeeID) {
                    val tipDistribution =
                        ClosedOrderUtils.applyEmployeeTip(tipAmount, tip.value!!, tip) as TipDistribution
                    val distributionPercentage =
                        OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount)

                    tipDistribution.employeeTipPercentage =
                        Math.round(distributionPercentage * 100)
                } else {
                    // An amount larger than the whole entered tip leaves nothing to share, so the
                    // other employee is set to zero.
                    if (tipAmount > enteredTipAmount.value!!.amount) {
                        val tipDistribution =
                            ClosedOrderUtils.applyEmployeeTip(0.0, tip.value!!, tip) as TipDistribution

                        tipDistribution.employeeTipPercentage = 0L
                    } else {
                        // Written straight into the existing TipDistribution rather than through
                        // applyEmployeeTip, so observers of this entry get no new value from this
                        // branch.
                        tip.value!!.employeeTipAmount = enteredTipAmount.value!!.amount - tipAmount
                        tip.value!!.employeeTipPercentage =
                            100 - Math.round(OrderPriceHelpers.divideByValue(
                                enteredTipAmount.value!!.amount,
                                "amount",
                                tipAmount
                            ) * 100)
                    }
                }
            } else {
                // Only Process Employee Currently Being Edited
                if (employeeID == tip.value!!.employeeID) {
                    val tipDistribution =
                        ClosedOrderUtils.applyEmployeeTip(tipAmount, tip.value!!, tip) as TipDistribution
                    val distributionPercentage =
                        OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount)

                    tipDistribution.employeeTipPercentage =
                        Math.round(distributionPercentage * 100)
                }
            }
        }
        totalEnteredTipDistribution()
    }

    /**
     * The shared helper recomputes the split from the entered tip and totalTippableItemsAmount,
     * and the employee sum is then re-checked.
     */
    override fun updateTipDistribution(item: MutableLiveData<TipDistribution>) {
        calculateTipDistribution(
            item,
            employeeTips,
            enteredTipAmount,
            totalTippableItemsAmount
        )

        totalEnteredTipDistribution()
    }

    /**
     * Expands the order into the tippable item list, then groups that list by the employee each
     * item's tip goes to.
     */
    fun filterOrderItems(items: ArrayList<Order.ItemBlock>) {
        val filteredList: ArrayList<Order.ItemBlock> = arrayListOf()

        // Prep for Multiple Employees
        for (item in items) {
            when(item.type.id) {
                // Filter Class -- item types not listed here are filtered out
                1, 5 -> {
                    // A two-staff item with both employees set is added twice, in a row, so
                    // getEmployeeID sees it once for each staff member.
                    if (item.isRequiresTwoStaff() && item.employeeID != null && item.employee2ID != null) {
                        if(item.employeeID != null) filteredList.add(item)
                        if(item.employee2ID != null) filteredList.add(item)
                    } else {
                        filteredList.add(item)
                    }
                }
                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                        filteredList.add(item)
                    }
                }
                4, 13 -> {
                    if (item.packageTreatments != null) {
                        for (service in item.packageTreatments) {
                            if (service.isRequiresTwoStaff() && service.employeeID != null && service.employee2ID != null) {
                                if(service.employeeID != null) filteredList.add(service)
                                if(service.employee2ID != null) filteredList.add(service)
                            } else {
                                filteredList.add(service)
                            }
                        }
                    }
                    // Package products are never added twice; only package services get the
                    // two-staff treatment.
                    if (item.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly()) {
                        for (product in item.packageProducts) {
                            filteredList.add(product)
                        }
                    }
                }
            }
        }

        // Create Tip Distribution Map
        val tipMap = HashMap<Long?, MutableLiveData<TipDistribution>>()

        // Items are handled in list order, which getEmployeeID relies on to tell the first and
        // second pass of a two-staff item apart.
        for (item in filteredList) {
            val employeeID = getEmployeeID(item)
            var existingMLD = tipMap[employeeID]
            if (existingMLD == null) {
                val newList = mutableListOf(item)
                // For a two-staff item whose billable parent matches, each staff member is
                // credited half the final price. A price of 80 gives 40 to each.
                val totalTippableAmount =
                    if (item.billableItem.parentObjectID == item.requiresTwoStaffParentObjectID() && item.isRequiresTwoStaff())
                        (item.dynamicPrice.finalPrice.amount) / 2
                    else
                        item.dynamicPrice.finalPrice.amount
                val tipDistribution = TipDistribution(newList, 0, 0.0, totalTippableAmount, employeeID)
                existingMLD = MutableLiveData(tipDistribution)
                tipMap[employeeID] = existingMLD
            } else {
                val tipDistribution = existingMLD.value
                if (tipDistribution != null) {
                    tipDistribution.orderItems.add(item)
                    // The employee's total is rebuilt from all of their items, applying the same
                    // halving rule, rather than adding only the new item.
                    tipDistribution.totalTippableAmount = 0.0
                    for (tippableItem in tipDistribution.orderItems) {
                        tipDistribution.totalTippableAmount =
                            if (tippableItem.billableItem.parentObjectID == tippableItem.requiresTwoStaffParentObjectID() && tippableItem.isRequiresTwoStaff())
                                (tipDistribution.totalTippableAmount!! + (tippableItem.dynamicPrice.finalPrice.amount) / 2)
                            else
                                tipDistribution.totalTippableAmount!! + tippableItem.dynamicPrice.finalPrice.amount

                    }
                }
            }
            tipMap[employeeID] = existingMLD
        }
        // The map is posted, not set, so employeeTips.value shows it only after the main thread
        // handles the post.
        this.employeeTips.postValue(tipMap)
    }

    fun applyClosedOrderTip(
        tipType: Int,
        creditCard: CreditCard
    ) {
        // LOADING is posted before the IO work starts, so observers can show progress at once.
        addTipOrderResult.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val tipDistributionList = arrayListOf<MutableLiveData<TipDistribution>>()
                // The values are the same MutableLiveData objects held in the map, so the request
                // carries the amounts as they stand when this loop runs.
                for (tip in employeeTips.value!!.values) {
                    tipDistributionList.add(tip)
                }

                val response = repository.addTipToClosedOrder(
                    orderID = order.value!!.id!!,
                    tipDistributionList = tipDistributionList,
                    tipType = tipType,
                    creditCard = creditCard
                )
                val updatedOrder = response!!.order
                // Widening to Any lets the response be tested as a BookerResult and its success
                // flag checked.
                val result: Any = response
                if (result is BookerResult && !result.isSuccess) {
                    // A failed result is turned into a thrown VolleyErrorExtended. That way server
                    // errors and any other exception, including one from the `!!` calls above, all
                    // reach the same FAILED branch.
                    throw Throwable(
                        VolleyErrorExtended(
                            result.errorCode,
                            result.errorMessage,
                            result.argumentErrors
                        )
                    )
                }
                addTipOrderResult.postValue(NetworkResult(NetworkState.LOADED, updatedOrder, null, null))

            } catch (e: Throwable) {
                e.printStackTrace()
                // The error's message and the Throwable itself are both passed on, so observers
                // can reach the wrapped VolleyErrorExtended.
                addTipOrderResult.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

}
