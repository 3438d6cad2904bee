/*
 * Backs the view for adding a tip to a closed order paid with a custom payment method. It totals
 * the order's tippable amount, groups the tippable items by employee into per-employee tip
 * distributions, and keeps those amounts in step as the user edits them. Each edit goes through
 * updateEnteredTipAmount or updateTipDistribution, which re-sum the employee amounts into
 * totalAmount. validate then combines the entered tip, the chosen payment type and that sum into
 * ctaStatus. applyClosedOrderTip sends the distributions from a background coroutine and reports
 * LOADING, LOADED or FAILED through addTipOrderResult.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.FragmentNavigator
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Order.ItemBlock
import com.elterix.android.bookerobject.PaymentSettings.CustomPaymentMethod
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

class V2TipCustomPaymentViewModel(private val repository: BookerRepository) : ViewModel(), TipSplitModel {

    var isValid = MediatorLiveData<Boolean>()

    var paymentType = MutableLiveData<CustomPaymentMethod?>()
    override var enteredTipAmount = MutableLiveData<Currency>()
    var totalAmount = MutableLiveData<Currency>()
    var applyPayment = MutableLiveData<Any>()
    val addTipOrderResult = MutableLiveData<NetworkResult<Order>>()
    /**
     * Keyed by the id that getEmployeeID resolves, so items with no employee share the null key.
     * Each entry is its own LiveData, so one employee's row can change without replacing the map.
     */
    override var employeeTips = MutableLiveData<java.util.HashMap<Long?, MutableLiveData<TipDistribution>>?>()
    var ctaStatus = MediatorLiveData<Boolean>()
    /**
     * Scratch state for getEmployeeID while filterOrderItems runs. It holds first-staff ids of
     * two-staff items already assigned, so the repeated entry of the same item goes to the second
     * employee.
     */
    var twoStaffEmployeeIds = java.util.ArrayList<Long?>()
    var order: OrderLiveData
    var isPackage = false
    /**
     * Sum of the final prices that can be tipped, filled by updateSubTotal and handed to
     * calculateTipDistribution.
     */
    var totalTippableItemsAmount: Double?
    override val employeeList: java.util.ArrayList<Employee>

    init {
        order = OrderLiveData
        totalTippableItemsAmount = 0.0
        employeeList = FragmentNavigator.getDataBlock()!!.currentEmployees!!
        twoStaffEmployeeIds = java.util.ArrayList<Long?>()
        // updateSubTotal and filterOrderItems both dereference order.value, so the shared order
        // must be loaded before this ViewModel is created.
        updateSubTotal()
        // employeeTips receives its map through postValue, so it stays null until the main thread
        // runs the posted update. The update methods that read employeeTips.value!! depend on that
        // having happened.
        filterOrderItems(order.value!!.items)
        enteredTipAmount.value = Currency(0.0)
        totalAmount.value = Currency(0.0)

        // A change in any of the three inputs re-runs validate, but the mediator only listens to
        // its sources while it has an active observer.
        ctaStatus.addSource(totalAmount) { validate() }
        ctaStatus.addSource(paymentType) { validate() }
        ctaStatus.addSource(enteredTipAmount) { validate() }
    }

    // Two-staff items go to the second employee once the first one has been recorded
    private fun getEmployeeID(orderItem: ItemBlock): Long? {
        // A commission employee, when set, takes the place of the item's own employee.
        val employeeID: Long?
        if (orderItem.commissionToEmployeeID != null) {
            employeeID = orderItem.commissionToEmployeeID
        } else {
            employeeID = orderItem.employeeID
        }
        // Example: a two-staff item is listed twice, with employee 7 first and employee 9 second.
        // The first call does not find 7, so it records 7 and returns it. The second call, when
        // the parent ids match, finds 7, removes it and returns 9, leaving the list empty for the
        // next such item.
        if (
            orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() &&
            orderItem.isRequiresTwoStaff() &&
            employeeID in twoStaffEmployeeIds
        ) {
            twoStaffEmployeeIds.remove(employeeID)
            return orderItem.employee2ID
        } else {
            if (orderItem.isRequiresTwoStaff() && orderItem.employeeID != null) {
                // The id recorded here is the resolved one, which may be the commission employee,
                // while the guard checks the item's own employeeID.
                twoStaffEmployeeIds.add(employeeID)
            }
            return employeeID
        }
    }

    private fun totalEnteredTipDistribution() {
        // Setting a fresh zero Currency notifies observers once. The additions below change its
        // amount in place without notifying, so validate has to be called explicitly afterwards.
        // Setting value this way must happen on the main thread.
        totalAmount.value = Currency(0.0)
        employeeTips.value!!.values.forEach { item ->
            val tempCurrency = totalAmount.value!!
            tempCurrency.amount += item.value!!.employeeTipAmount!!
        }
        validate()
    }

    private fun updateSubTotal() {
        totalTippableItemsAmount = 0.0
        order.value!!.items.forEach {
            // Type ids 1 and 5 always count, and type 2 counts only when tips are not limited to
            // services. Example: a type 1 item at 30 and a type 2 item at 20 give 50, or 30 when
            // isTipOnServiceOnly is true.
            when (it.type.id) {
                1, 5 -> {
                    totalTippableItemsAmount =
                        totalTippableItemsAmount!! + it.dynamicPrice.finalPrice.getAmountDouble()
                }

                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                        totalTippableItemsAmount =
                            totalTippableItemsAmount!! + it.dynamicPrice.finalPrice.getAmountDouble()
                    }
                }

                // Only the package contents are summed, never the package item's own price.
                // Treatments always count, and products follow the same services-only rule.
                13, 4 // Package items
                -> {
                    isPackage = true
                    it.packageTreatments?.forEach { item ->

                        totalTippableItemsAmount =
                            totalTippableItemsAmount!! + item.dynamicPrice.finalPrice.getAmountDouble()
                    }
                    if (it.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly())
                        it.packageProducts?.forEach { item ->
                            totalTippableItemsAmount =
                                totalTippableItemsAmount!! + item.dynamicPrice.finalPrice.getAmountDouble()
                        }
                }
            }

        }

    }

    private fun validate() {
        // The action is enabled only when all three hold: the entered tip is nonzero, a payment
        // type is chosen, and the per-employee amounts add up to the entered tip, in whole cents.
        val currentAmount = enteredTipAmount.value!!
        val selectedPT = paymentType.value
        // A zero entered tip disables the action even when every employee amount is also zero.
        ctaStatus.postValue(
            currentAmount.amount != 0.0 && selectedPT != null && OrderPriceHelpers.sameCents(currentAmount.amount, totalAmount.value!!.amount)
        )

    }

    fun applyClosedOrderTip(tipType: Int) {
        val scope = viewModelScope
        // LOADING is posted before the coroutine starts, so the view can show progress at once.
        addTipOrderResult.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch(Dispatchers.IO) {
            try {
                // Only the list is new; it holds the same TipDistribution objects that the map's
                // LiveData entries hold.
                val tipDistributions = ArrayList(employeeTips.value!!.values)
                val closedOrderID = order.value!!.id
                // With no payment type selected this throws, and the catch below turns that into a
                // FAILED result like any request error.
                val paymentMethodID =
                    (paymentType.value as CustomPaymentMethod?)!!.customPaymentMethodID

                val result =
                    repository.addTipToClosedOrder(
                        closedOrderID,
                        tipDistributions,
                        tipType,
                        paymentMethodID
                    )

                // A result that reports failure is turned into an error
                val response: Any = result!!
                if (response is BookerResult && !response.isSuccess) {
                    // Passing the error as the cause gives the Throwable a message built from the
                    // error's toString, and that message is what reaches addTipOrderResult.
                    throw Throwable(
                        VolleyErrorExtended(
                            response.errorCode,
                            response.errorMessage,
                            response.argumentErrors
                        )
                    )
                }
                val orderResult: Order = result.order
                addTipOrderResult.postValue(NetworkResult(NetworkState.LOADED, orderResult, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                addTipOrderResult.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }


    /*
     *
     * Filter order items to prepare the data to be displayed
     *
     * */

    fun filterOrderItems(items: java.util.ArrayList<ItemBlock>) {
        // Filter orderItems to prepare list to be displayed to end users
        val itemsList = java.util.ArrayList<ItemBlock>()


        // Builds a flat list of tippable items using the same type rules as updateSubTotal, then
        // groups it by employee. Two-staff items with both employees set are added twice in a row,
        // and getEmployeeID relies on that repeat to split them.
        items.forEach {
            when (it.type.id) {
                1, 5 -> {
                    // Items served by two employees are listed once for each of them
                    if (
                        it.isRequiresTwoStaff() && it.employeeID != null &&
                        it.employee2ID != null
                    ) {
                        if (it.employeeID != null)
                            itemsList.add(it)
                        if (it.employee2ID != null)
                            itemsList.add(it)
                    } else
                        itemsList.add(it)

                }

                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly())
                        itemsList.add(it)
                }

                13, 4 // Package items
                -> {
                    // For package items, their treatments and products are used as employee tip items
                    it.packageTreatments?.forEach { item ->
                        if (
                            item.isRequiresTwoStaff() && item.employeeID != null &&
                            item.employee2ID != null
                        ) {
                            if (item.employeeID != null)
                                itemsList.add(item)
                            if (item.employee2ID != null)
                                itemsList.add(item)
                        } else
                            itemsList.add(item)

                    }
                    if (it.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly())
                        it.packageProducts?.forEach { item ->
                            itemsList.add(item)
                        }
                }
            }

        }

        // getEmployeeID is called in list order, and its two-staff bookkeeping depends on each
        // repeated item coming right after its first occurrence.
        val groupedTips = HashMap<Long?, MutableLiveData<TipDistribution>>()
        itemsList.forEach {
            val employeeId = getEmployeeID(it)

            var itemToFind = groupedTips[employeeId]
            if (itemToFind == null) {
                // A two-staff item whose parent ids match contributes half its price to each of
                // its employees. Example: an item priced at 80 gives 40 to each.
                val amount = if (
                    it.billableItem.parentObjectID == it.requiresTwoStaffParentObjectID() && it.isRequiresTwoStaff()
                ) {
                    it.dynamicPrice.finalPrice.amount.div(2)
                } else
                    it.dynamicPrice.finalPrice.amount
                val employeeTipDistribution = TipDistribution(
                    mutableListOf(it),
                    0L,
                    0.0,
                    amount,
                    employeeId
                )

                itemToFind = MutableLiveData(employeeTipDistribution)
                groupedTips[employeeId] = itemToFind

            } else {
                val itemFromFinder = itemToFind.value
                if (itemFromFinder != null) {
                    itemFromFinder.orderItems.add(it)
                    // The group's tippable amount is rebuilt from all of its items rather than
                    // incremented, using the same halving rule. Example: an item at 30 plus half
                    // of an 80 item gives 70.
                    itemFromFinder.totalTippableAmount = 0.0
                    itemFromFinder.orderItems.forEach {

                        itemFromFinder.totalTippableAmount =
                            itemFromFinder.totalTippableAmount +
                                    when {
                            it.billableItem.parentObjectID == it.requiresTwoStaffParentObjectID() && it.isRequiresTwoStaff()
                            -> {
                                it.dynamicPrice.finalPrice.amount.div(2)
                            }

                            else -> {
                                it.dynamicPrice.finalPrice.amount
                            }
                        }
                    }
                }
            }
            groupedTips[employeeId] = itemToFind
        }
        // Posting replaces the whole map with new distributions, so any tip amounts already
        // entered are dropped.
        employeeTips.postValue(groupedTips)
    }

    /*
    *
    * Update tip distribution for the selected employee
    *
    * */
    override fun updateEnteredTipAmount(employeeID: Long?, tipAmount: Double) {
        // With exactly two employees, editing one sets the other to the remainder. Example: with
        // an entered tip of 50, setting one employee to 20 gives that employee 20 and 40 percent,
        // and the other 30 and 60 percent. Setting 60 instead leaves the other at 0 and 0 percent.
        employeeTips.value!!.values.sortEmployeesByDistribution().forEach { item ->
            if (employeeTips.value!!.values.size == 2) {
                if (employeeID == item.value!!.employeeID) {
                    item.value!!.employeeTipAmount = tipAmount
                    item.value!!.employeeTipPercentage =
                        (tipAmount / enteredTipAmount.value!!.amount * 100).roundToLong()
                } else {
                    if (tipAmount > enteredTipAmount.value!!.amount) {
                        item.value!!.employeeTipAmount = 0.0
                        item.value!!.employeeTipPercentage = 0
                    } else {
                        item.value!!.employeeTipAmount =
                            enteredTipAmount.value!!.amount - (tipAmount)
                        item.value!!.employeeTipPercentage =
                            100 - (tipAmount / enteredTipAmount.value!!.amount * 100).roundToLong()
                    }
                }
            } else {
                // With any other number of employees only the edited one changes. The sum can then
                // differ from the entered tip, and validate keeps the action disabled until the
                // two match.
                if (employeeID == item.value!!.employeeID) {
                    item.value!!.employeeTipAmount = tipAmount
                    item.value!!.employeeTipPercentage =
                        (tipAmount / enteredTipAmount.value!!.amount * 100).roundToLong()
                }
            }
        }
        totalEnteredTipDistribution()
    }

    override fun updateTipDistribution(item: MutableLiveData<TipDistribution>) {
        // calculateTipDistribution computes the split from the entered tip and the order's
        // tippable total. The sum is then rebuilt so that validate sees the new amounts.
        calculateTipDistribution(item, employeeTips,
            enteredTipAmount,
            totalTippableItemsAmount
        )
        totalEnteredTipDistribution()
    }

}
