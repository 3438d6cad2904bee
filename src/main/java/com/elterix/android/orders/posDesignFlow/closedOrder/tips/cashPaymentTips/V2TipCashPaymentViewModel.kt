/*
 * Splits a tip entered on a closed order among the employees who worked its items, then sends that
 * split to the repository. On creation the init block totals the tippable item prices and groups
 * the tippable items per employee. Each group becomes one TipDistribution inside its own
 * MutableLiveData, published through employeeTips. The screen then sets enteredTipAmount and edits
 * shares through updateEnteredTipAmount or updateTipDistribution. Both of these end in validate,
 * which sets isValid. applyClosedOrderTip submits the shares on an IO coroutine and reports
 * loading, success or failure through addTipOrderResult.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cashPaymentTips

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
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

import network.NetworkResult
import livedata.OrderLiveData

import app.util.FragmentNavigator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class V2TipCashPaymentViewModel(private val repository: BookerRepository) : ViewModel(), TipSplitModel {
    /**
     * Set to true by updateSubTotal when any item of type 4 or 13 is seen. Nothing here resets it
     * to false.
     */
    var isPackage = false
    /**
     * Written only by validate. It stays unset until the first share edit calls it.
     */
    var isValid: MediatorLiveData<Boolean> = MediatorLiveData()
    var paymentAmount = MutableLiveData<Currency>()
    override var enteredTipAmount = MutableLiveData<Currency>()

    var totalAmount: MediatorLiveData<Currency> = MediatorLiveData()

    var applyPayment = MutableLiveData<Boolean>()
    var paymentProgress: MediatorLiveData<NetworkState> = MediatorLiveData()

    /**
     * Receives LOADING synchronously, then LOADED with the returned order or FAILED with the
     * error, all from applyClosedOrderTip.
     */
    val addTipOrderResult = MutableLiveData<NetworkResult<Order>>()

    /**
     * Keyed by the id chosen in getEmployeeID. Items with no employee id all fall under the null
     * key.
     */
    override var employeeTips: MutableLiveData<HashMap<Long?, MutableLiveData<TipDistribution>>> = MutableLiveData()

    /**
     * Carries state between successive getEmployeeID calls during one grouping pass, so it must
     * start empty before filterOrderItems runs.
     */
    var twoStaffEmployeeIds = ArrayList<Long>()

    var order: OrderLiveData = OrderLiveData
    /**
     * Running sum built by updateSubTotal and handed to calculateTipDistribution as the base for
     * distribution.
     */
    var totalTippableItemsAmount: Double? = 0.0
    override val employeeList =
        FragmentNavigator.getDataBlock()!!.currentEmployees

    /**
     * Prefers the commission employee over the item's own employee. A two-staff item appears twice
     * in the list built by filterOrderItems. For example, with employeeID 7 and employee2ID 9: the
     * first call adds 7 to twoStaffEmployeeIds and returns 7. The second call finds 7 there,
     * removes it and returns 9, so each staff member gets one copy.
     */
    private fun getEmployeeID(orderItem: Order.ItemBlock): Long? {
        var employeeID: Long?

        employeeID = if (orderItem.commissionToEmployeeID != null)
            orderItem.commissionToEmployeeID
        else
            orderItem.employeeID

        if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() && orderItem.isRequiresTwoStaff() && twoStaffEmployeeIds.contains(employeeID)) {
            twoStaffEmployeeIds.remove(employeeID)
            employeeID = orderItem.employee2ID
        } else if (orderItem.isRequiresTwoStaff() && orderItem.employeeID != null) {
            // Only the first branch requires the parent-object ids to match, so the id is recorded
            // even when they differ.
            twoStaffEmployeeIds.add(employeeID!!)
        }
        return employeeID
    }


    /**
     * Uses the same type rules as filterOrderItems. Types 1 and 5 always count. Type 2 counts
     * unless tips apply to services only. Types 4 and 13 contribute their package treatments, plus
     * their products unless services only. Any other type adds nothing.
     */
    private fun updateSubTotal() {
        totalTippableItemsAmount = 0.0
        for (item in order.value!!.items) {
            // Item type IDs; 4 and 13 carry package treatments and products
            when (item.type.getID()) {
                1, 5 -> {
                    totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(item, "getAmountDouble(...)", totalTippableItemsAmount!!)
                }
                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly())
                        totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(item, "getAmountDouble(...)", totalTippableItemsAmount!!)
                }
                4, 13 -> {
                    isPackage = true
                    if (item.packageTreatments != null) {
                        item.packageTreatments.forEach { service ->
                            totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(service, "getAmountDouble(...)", totalTippableItemsAmount!!)
                        }
                    }
                    if (item.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly())
                        item.packageProducts.forEach { product ->
                            totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(product, "getAmountDouble(...)", totalTippableItemsAmount!!)
                        }
                }
            }
        }
    }


    private fun validate() {
        // Throws if employeeTips has not been delivered yet or if any share has a null amount. For
        // example, shares of 4.00 and 6.00 against an entered 10.00 make isValid true, while 4.00
        // and 5.00 make it false.
        val totalTipAmount = employeeTips.value!!.values.map { it.value!!.employeeTipAmount!! }.sum()

        // Valid only when the per-employee tips add up exactly to the entered tip, compared in
        // whole cents.
        this.isValid.value = OrderPriceHelpers.sameCents(enteredTipAmount.value!!.amount, totalTipAmount)

    }

    /**
     * tipType is passed to the repository unchanged. The list sent is a snapshot of the
     * distribution objects at launch time.
     */
    fun applyClosedOrderTip(tipType: Int) {
        val job = viewModelScope
        // Posted before the coroutine starts, so observers see LOADING ahead of any result.
        addTipOrderResult.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        // Runs in viewModelScope, so the request is cancelled if the ViewModel is cleared first.
        job.launch(Dispatchers.IO) {
            try {
                // A null result fails the !! here and is reported as FAILED by the catch below.
                val result = repository.addTipToClosedOrder(order.value!!.id, ArrayList(employeeTips.value!!.values), tipType)!!
                val response: Any = result
                if (response is BookerResult && !response.isSuccess()) {
                    // Throwable(cause) takes cause.toString() as its message, and that message is
                    // what the FAILED result carries.
                    throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
                }
                val tips = result.order
                addTipOrderResult.postValue(NetworkResult(NetworkState.LOADED, tips, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                addTipOrderResult.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }



    /**
     * Applies the same type rules as updateSubTotal. It adds a two-staff item twice when both
     * employee ids are set, so getEmployeeID can assign one copy to each person.
     */
    fun filterOrderItems(items: ArrayList<Order.ItemBlock>) {
        val finalFinalItems = ArrayList<Order.ItemBlock>()
        for (item in items) {
            when (item.type.getID()) {
                1, 5 -> {
                    if (item.isRequiresTwoStaff() && item.employeeID != null && item.employee2ID != null) {
                        if (item.employeeID != null) {
                            finalFinalItems.add(item)
                        }
                        if (item.employee2ID != null) {
                            finalFinalItems.add(item)
                        }
                        continue
                    }

                    finalFinalItems.add(item)
                }

                2 -> {

                    if (!ClosedOrderUtils.isTipOnServiceOnly())
                        finalFinalItems.add(item)
                }
                4, 13 -> {

                    if (item.packageTreatments != null) {
                        item.packageTreatments.forEach { service ->
                            if (service.isRequiresTwoStaff() && service.employeeID != null && service.employee2ID != null) {
                                if (service.employeeID != null) {
                                    finalFinalItems.add(service)
                                }
                                if (service.employee2ID != null) {
                                    finalFinalItems.add(service)
                                }
                                return@forEach
                            }
                            finalFinalItems.add(service)
                        }
                    }

                    if (item.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly())
                        item.packageProducts.forEach { product -> finalFinalItems.add(product) }
                }
            }
        }


        // A fresh map replaces the previous one on every call rather than merging into it.
        val map: HashMap<Long?, MutableLiveData<TipDistribution>> = hashMapOf()

        for (item in finalFinalItems) {
            // Get employee Id
            val employeeID = getEmployeeID(item)

            // Set to zero & collect data for each employee
            val currentTip = map[employeeID]
            // The first item for an employee creates the group with zero tip values. A two-staff
            // item whose parent-object ids match contributes half its final price.
            if (currentTip == null) {
                map[employeeID] = MutableLiveData(
                    TipDistribution(
                        mutableListOf(item),
                        0L,
                        0.0,
                        if (item.billableItem.parentObjectID == item.requiresTwoStaffParentObjectID() && item.isRequiresTwoStaff()) item.dynamicPrice.finalPrice.amount.div(2) else item.dynamicPrice.finalPrice.amount,
                        employeeID
                    )
                )
            } else {
                currentTip.value?.apply {
                    this.orderItems.add(item)
                    // The total is rebuilt from every grouped item rather than incremented. For
                    // example, items of 40 and a halved 60 give 40 + 30 = 70.
                    totalTippableAmount = 0.0
                    this.orderItems.forEach {
                        totalTippableAmount =
                            totalTippableAmount + if (it.billableItem.parentObjectID == it.requiresTwoStaffParentObjectID() && it.isRequiresTwoStaff()) it.dynamicPrice.finalPrice.amount.div(2) else it.dynamicPrice.finalPrice.amount
                    }
                }
                map[employeeID] = currentTip
            }

        }

        // postValue delivers on the main thread later, so employeeTips.value stays null until
        // then. Callers that read it with !! must wait for that delivery.
        employeeTips.postValue(map)
    }

    /**
     * Iterates in the order produced by sortEmployeesByDistribution. With exactly two employees,
     * the other share is derived from the edited one. With any other count, only the edited
     * employee changes, so isValid can stay false until the shares are balanced.
     */
    override fun updateEnteredTipAmount(employeeID: Long?, tipAmount: Double) {
        val sortedDescendingMap = employeeTips.value!!.values.sortEmployeesByDistribution()
        sortedDescendingMap.forEach { item ->
            // With two employees, the one not being edited receives the remainder
            if (employeeTips.value!!.values.size == 2 && employeeID == item.value!!.employeeID) {
                (ClosedOrderUtils.applyEmployeeTip(tipAmount, item.value!!, item) as TipDistribution).apply {
                    this.employeeTipPercentage = Math.round(OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount).times(100))
                }
            } else if (employeeTips.value!!.values.size == 2 && tipAmount > enteredTipAmount.value!!.amount) {
                (ClosedOrderUtils.applyEmployeeTip(0.0, item.value!!, item) as TipDistribution).apply {
                    this.employeeTipPercentage = 0
                }

            } else if (employeeTips.value!!.values.size == 2) {
                // Mutates the distribution in place, so no new value is set on that LiveData. For
                // example, entered 20 with the edited share at 15 leaves 5 here.
                item.value!!.apply {

                    this.employeeTipAmount = enteredTipAmount.value!!.amount.minus(tipAmount)

                    this.employeeTipPercentage = 100 - Math.round(OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount).times(100))

                }
            } else {

                if (employeeID == item.value!!.employeeID) {
                    (ClosedOrderUtils.applyEmployeeTip(tipAmount, item.value!!, item) as TipDistribution).apply {
                        this.employeeTipPercentage = Math.round(OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount).times(100))
                    }
                }
            }

        }
        // Runs after every branch so that isValid reflects the latest shares.
        validate()

    }

    override fun updateTipDistribution(item: MutableLiveData<TipDistribution>) {
        calculateTipDistribution(item, employeeTips, enteredTipAmount, totalTippableItemsAmount)
        validate()
    }

    /**
     * Property initializers run before this block and dereference FragmentNavigator's data block
     * with !!. This block then dereferences the shared order with !!, so both must exist when the
     * ViewModel is built. twoStaffEmployeeIds is emptied before grouping, because getEmployeeID
     * depends on it.
     */
    init {
        twoStaffEmployeeIds = ArrayList()
        updateSubTotal()
        filterOrderItems(order.value!!.items)
        enteredTipAmount.value = Currency(0.0)
    }


}
