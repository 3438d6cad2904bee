/*
 * Holds the screen state for splitting a closed order's tip among the staff who served it. On
 * creation it sums the order's tippable prices, turns the order's stored tip into a percentage of
 * that sum, and groups tippable items by employee into one TipDistribution LiveData each inside
 * employeeTips. Edits to an employee's tip flow through updateEnteredTipAmount, which rebalances
 * shares and then calls validate to set isValid. distributeTipsClosedOrder sends the finished map
 * to the repository on an IO coroutine and reports progress through addTipOrderResult. The methods
 * share the order from OrderLiveData and the employeeTips map.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderUtils
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.android.orders.posDesignFlow.payment.requiresTwoStaffParentObjectID

import network.NetworkResult
import livedata.OrderLiveData

import app.util.FragmentNavigator

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class V2ManageTipsViewModel(private val repository: BookerRepository) : ViewModel() {
    var isValid = MediatorLiveData<Boolean>()
    var paymentAmount = MutableLiveData<Currency>()
    var enteredTipAmount = MutableLiveData<Currency>()
    var totalAmount = MediatorLiveData<Double>()
    var totalTipPercentage = MediatorLiveData<Long>()
    var paymentProgress = MediatorLiveData<Boolean>()
    val addTipOrderResult = MutableLiveData<NetworkResult<Order?>>()
    var employeeTips = MutableLiveData<HashMap<Long?, MutableLiveData<TipDistribution>>>()
    /**
     * Tracks two-staff items already attributed during one filterOrderItems pass; filterOrderItems
     * clears it before getEmployeeID is called.
     */
    private val twoStaffSeenItems: ArrayList<Order.ItemBlock> = ArrayList()
    var order = OrderLiveData

    var isPackage = false

    var totalTippableItemsAmount: Double? = 0.0
    /**
     * Read when the view model is built, so a null data block throws at construction.
     */
    val employeeList =
        FragmentNavigator.getDataBlock()!!.currentEmployees

    companion object {
        const val DECIMAL_FORMAT = "%.2f"
    }

    /**
     * Order matters here. The subtotal must exist before the applied percentage divides by it.
     * OrderLiveData must already hold an order, or the !! throws.
     */
    init {
        updateSubTotal()
        setAppliedTipAmount()
        filterOrderItems(order.value!!.items)
    }

    // The second occurrence of a two-staff item is attributed to its second employee
    private fun getEmployeeID(orderItem: Order.ItemBlock): Long? {
        // A commission employee takes precedence over the serving employee.
        val currentEmployeeID = if (orderItem.commissionToEmployeeID != null) {
            orderItem.commissionToEmployeeID
        } else {
            orderItem.employeeID
        }
        // The result depends on earlier calls in the same filterOrderItems pass. The first
        // occurrence of an item records it and the next occurrence of that same item resolves to
        // employee2ID.
        return if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() &&
            orderItem.isRequiresTwoStaff() &&
            twoStaffSeenItems.any { it === orderItem }) {
            orderItem.employee2ID
        } else if (orderItem.isRequiresTwoStaff() && orderItem.employeeID != null) {
            twoStaffSeenItems.add(orderItem)
            currentEmployeeID
        } else {
            currentEmployeeID
        }
    }

    private fun updateSubTotal() {
        // Reset first so repeated calls do not add to an earlier total.
        totalTippableItemsAmount = 0.0
        val order = order.value!!
        order.items.forEach {
            // Type ids 1 and 5 always count; ids not listed in this when contribute nothing.
            when (it.type.id) {
                1, 5 -> {
                    totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(
                        it,
                        "getAmountDouble(...)",
                        totalTippableItemsAmount!!
                    )
                }
                2 -> {
                    // Type id 2 counts only when isTipOnServiceOnly() is false.
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                        totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(
                            it,
                            "getAmountDouble(...)",
                            totalTippableItemsAmount!!
                        )
                    }
                }
                4, 13 -> {
                    // For packages the container itself adds nothing. Its treatments always count,
                    // and its products only when isTipOnServiceOnly() is false.
                    isPackage = true
                    it.packageTreatments?.forEach { packageTreatment ->
                        totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(
                            packageTreatment,
                            "getAmountDouble(...)",
                            totalTippableItemsAmount!!
                        )
                    }
                    if (it.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly()) {
                        it.packageProducts.forEach { packageProduct ->
                            totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(
                                packageProduct,
                                "getAmountDouble(...)",
                                totalTippableItemsAmount!!
                            )
                        }
                    }
                }
            }
        }
    }

    private fun validate() {
        var totalTipAmount = 0.0
        employeeTips.value!!.values.forEach {
            totalTipAmount += it.value!!.employeeTipAmount!!
        }
        // The sum must equal the entered tip to the cent. Any employee with a null
        // tip amount makes this throw.
        isValid.value =
            if (OrderPriceHelpers.sameCents(enteredTipAmount.value!!.amount, totalTipAmount)) true
            else false
    }

    /**
     * Posts LOADING at once, then LOADED with the returned order or FAILED with the error message
     * and throwable.
     */
    fun distributeTipsClosedOrder() {
        addTipOrderResult.postValue(
            NetworkResult(
                NetworkState.LOADING,
                null,
                null,
                null
            )
        )
        // Runs off the main thread, so every result is published with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val tipDistribution = employeeTips.value!!

                // The repository receives the LiveData wrappers themselves, one per employee.
                val tips = ArrayList<MutableLiveData<*>>(tipDistribution.values)

                val result = repository.distributeTipClosedOrder(
                    order.value!!.id,
                    tips
                )!!.order

                val response: Any = result
                // A result that is a BookerResult without success is turned into a throwable
                // carrying its error code, message and argument errors, so it is reported as
                // FAILED below.
                if (response is BookerResult) {
                    if (!response.isSuccess) {
                        throw Throwable(
                            VolleyErrorExtended(
                                response.errorCode,
                                response.errorMessage,
                                response.argumentErrors
                            )
                        )
                    }
                }
                addTipOrderResult.postValue(
                    NetworkResult(
                        NetworkState.LOADED,
                        result,
                        null,
                        null
                    )
                )
            } catch (t: Throwable) {
                // Any throwable inside the try, including a null hit by a !!, ends as FAILED
                // rather than escaping the coroutine.
                t.printStackTrace()
                addTipOrderResult.postValue(
                    NetworkResult(
                        NetworkState.FAILED,
                        null,
                        t.message,
                        t
                    )
                )
            }
        }
    }

    fun filterOrderItems(items: ArrayList<Order.ItemBlock>) {
        val orderItems: ArrayList<Order.ItemBlock> = ArrayList()
        twoStaffSeenItems.clear()
        // Items served by two staff members are listed once per employee
        items.forEach {
            when (it.type.id) {
                1, 5 -> {
                    // The same object is added once per assigned employee, so a two-staff item
                    // with both employees appears twice; with no first employee it is added once.
                    if (it.isRequiresTwoStaff() && it.employeeID != null) {
                        if (it.employeeID != null) orderItems.add(it)
                        if (it.employee2ID != null) orderItems.add(it)
                    } else {
                        orderItems.add(it)
                    }
                }
                2 -> {
                    // Type id 2 follows the same rule as in updateSubTotal.
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) orderItems.add(it)
                }
                4, 13 -> {
                    it.packageTreatments?.forEach { packageTreatment ->
                        if (packageTreatment.isRequiresTwoStaff() && packageTreatment.employeeID != null) {
                            if (packageTreatment.employeeID != null) orderItems.add(packageTreatment)
                            if (packageTreatment.employee2ID != null) orderItems.add(packageTreatment)
                        } else {
                            orderItems.add(packageTreatment)
                        }
                    }
                    if (it.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly()) {
                        it.packageProducts.forEach { packageProduct -> orderItems.add(packageProduct) }
                    }
                }
            }
        }

        // Keys are nullable, so items with no resolvable employee all share the null entry.
        val tipDistributions = HashMap<Long?, MutableLiveData<TipDistribution>>()

        orderItems.forEach {
            // Must run in list order, because the second occurrence of a two-staff item resolves
            // to a different employee than the first.
            val currentEmployeeID = getEmployeeID(it)

            var tipDistributionLiveData = tipDistributions[currentEmployeeID]
            if (tipDistributionLiveData == null) {
                // A new entry starts with this item, zero values, the item's tippable price and
                // the employee key. Example: a two-staff item priced 80 gives each of its two
                // employees 40.
                val tipDistribution = TipDistribution(
                    mutableListOf(it), 0, 0.0,
                    if (it.billableItem.parentObjectID == it.requiresTwoStaffParentObjectID() &&
                        it.isRequiresTwoStaff()) {
                        (it.dynamicPrice.finalPrice.amount) / 2
                    } else {
                        it.dynamicPrice.finalPrice.amount
                    },
                    currentEmployeeID
                )
                tipDistributionLiveData = MutableLiveData(tipDistribution)
                tipDistributions[currentEmployeeID] = tipDistributionLiveData
            } else {
                tipDistributionLiveData.value?.let { tipDistribution ->
                    tipDistribution.orderItems.add(it)
                    // The total is recomputed over the whole item list instead of adding only the
                    // new item.
                    tipDistribution.totalTippableAmount = 0.0
                    tipDistribution.orderItems.forEach {
                        tipDistribution.totalTippableAmount = tipDistribution.totalTippableAmount.plus(
                            if (it.billableItem.parentObjectID == it.requiresTwoStaffParentObjectID() &&
                                it.isRequiresTwoStaff()) {
                                (it.dynamicPrice.finalPrice.amount) / 2
                            } else {
                                it.dynamicPrice.finalPrice.amount
                            }
                        )
                    }
                }
            }

            tipDistributions[currentEmployeeID] = tipDistributionLiveData
        }

        // Posted, so employeeTips.value still holds the previous map until the main thread applies
        // it.
        employeeTips.postValue(tipDistributions)
    }

    fun setAppliedTipAmount() {
        totalTipPercentage.value = 0L
        // With a zero subtotal the percentage stays 0, which avoids dividing by zero.
        if (totalTippableItemsAmount!! > 0.0) {
            val order = order.value!!
            // Example: a tip of 15 on a tippable subtotal of 120 gives 12.5, rounded to 13.
            totalTipPercentage.value =
                Math.round(
                    (order.payment.tipAmount.amount / totalTippableItemsAmount!! * 100)
                )
        }
    }

    /**
     * Must run on the main thread after employeeTips is filled, because it reads and sets LiveData
     * values directly.
     */
    fun updateEnteredTipAmount(employeeID: Long?, tipAmount: Double) {
        employeeTips.value!!.values.let { employeeLiveDataTips ->
            employeeLiveDataTips.sortEmployeesByDistribution().forEach { employeeLiveDataTip ->
                if (employeeTips.value!!.values.size == 2) {
                    if (employeeID == employeeLiveDataTip.value!!.employeeID) {
                        employeeLiveDataTip.value!!
                            .let { tipDistribution ->
                                (ClosedOrderUtils.applyEmployeeTip(
                                    tipAmount,
                                    tipDistribution,
                                    employeeLiveDataTip
                                ) as TipDistribution).employeeTipPercentage = Math.round(
                                            OrderPriceHelpers.divideByValue(
                                                enteredTipAmount.value!!.amount,
                                                "amount",
                                                tipAmount
                                            ) * 100
                                        )
                            }
                    } else {
                        // Example: with 20 entered, an edit of 25 sets the other employee to 0
                        // amount and 0 percent.
                        if (tipAmount > enteredTipAmount.value!!.amount) {
                            employeeLiveDataTip.value!!.let { tipDistribution ->
                                (ClosedOrderUtils
                                    .applyEmployeeTip(
                                    0.0,
                                    tipDistribution,
                                    employeeLiveDataTip
                                ) as TipDistribution).employeeTipPercentage = 0
                            }
                        } else {
                            employeeLiveDataTip.value!!.employeeTipAmount =
                                String.format(
                                    Locale.US,
                                    DECIMAL_FORMAT,
                                  enteredTipAmount.value!!
                                        .getAmountDouble()
                                        .minus(tipAmount)
                                )
                                    .toDouble()

                            // The other employee's percentage is 100 minus the rounded percentage
                            // computed for the edited amount, so the two always total 100.
                            employeeLiveDataTip.value!!.employeeTipPercentage =
                                100 - Math.round(
                                    OrderPriceHelpers.divideByValue(
                                        enteredTipAmount.value!!.amount,
                                        "amount",
                                        tipAmount
                                    ) * 100
                                )
                        }
                    }
                } else if (employeeID == employeeLiveDataTip.value!!.employeeID) {
                    employeeLiveDataTip.value!!.let { tipDistribution ->
                        (ClosedOrderUtils.applyEmployeeTip(
                            tipAmount,
                            tipDistribution,
                            employeeLiveDataTip
                        ) as TipDistribution).employeeTipPercentage = Math.round(
                                    OrderPriceHelpers.divideByValue(
                                        enteredTipAmount.value!!.amount,
                                        "amount",
                                        tipAmount
                                    ) * 100
                                )
                    }
                }
                // Set again so the employee's row shows the new share.
                employeeLiveDataTip.value = employeeLiveDataTip.value
            }
        }

        // Runs once after all shares are updated, so isValid reflects the full new map.
        validate()
    }

    /**
     * Seeds each employee's share from the order's saved technician tips; employees with no
     * matching tip keep their current values.
     */
    fun updateTipDistribution() {
        employeeTips.value!!.values.sortEmployeesByDistribution().forEach { employeeLiveDataTip ->
            val order = order.value!!
            // If several technician tips share an employee id, the last one processed wins.
            order.technicianTips.forEach { technicianTip ->
                if (technicianTip.employeeID ==
                    employeeLiveDataTip.value!!.employeeID
                ) {
                    // A matching tip with a null amount throws here.
                    employeeLiveDataTip.value!!.employeeTipAmount = technicianTip.tipAmount!!.amount
                    employeeLiveDataTip.value!!.employeeTipPercentage =
                        Math.round(
                            OrderPriceHelpers.divideByValue(
                                enteredTipAmount.value!!.amount,
                                "amount",
                                employeeLiveDataTip.value!!.employeeTipAmount!!
                            ) * 100
                        ).toLong()
                }
            }
        }
    }
}
