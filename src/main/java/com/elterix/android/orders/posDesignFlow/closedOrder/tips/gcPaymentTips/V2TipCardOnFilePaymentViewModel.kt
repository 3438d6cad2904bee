/*
 * Holds the state for adding a tip to a closed order charged to a customer's saved card. On
 * creation it reads the order from OrderLiveData, sums the tippable amount and groups the tippable
 * items by employee into employeeTips, one TipDistribution LiveData per employee. The tip-split UI
 * edits those distributions through updateEnteredTipAmount and updateTipDistribution, and each of
 * them re-sums totalAmount. validate compares that sum with enteredTipAmount, or checks the card's
 * CVV state on Clover, and posts the result to ctaStatus. applyClosedOrderTip then sends the
 * distributions, the selected card and the CVV to the repository and reports progress through
 * addTipOrderResult.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderUtils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.calculateTipDistribution
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipSplitModel
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortEmployeesByDistribution
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.android.orders.posDesignFlow.payment.requiresTwoStaffParentObjectID
import com.elterix.android.orders.posDesignFlow.payment.cardOnFile.getCustomerCreditCardId

import network.NetworkResult
import livedata.OrderLiveData

import app.util.FragmentNavigator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class V2TipCardOnFilePaymentViewModel(private val repository: BookerRepository) : ViewModel(), TipSplitModel {

    var creditCard: CustomerCreditCard? = null
    /**
     * Becomes true in updateSubTotal once any item of type 4 or 13 is seen, and nothing shown here
     * sets it back to false.
     */
    var isPackage = false
    /**
     * The total tip the user entered. validate reads it with !!, so init seeds it with zero.
     */
    override var enteredTipAmount = MutableLiveData<Currency>()
    /**
     * Sum of the per-employee tip amounts, rebuilt by totalEnteredTipDistribution. On non-Clover
     * processors validate needs it to match enteredTipAmount to the cent.
     */
    var totalAmount = MutableLiveData<Currency>()
    var applyPayment = MutableLiveData<Any>()
    /**
     * Each applyClosedOrderTip call posts LOADING here, then either LOADED with the returned order
     * or FAILED with the error.
     */
    val addTipOrderResult = MutableLiveData<NetworkResult<Order>>()

    /**
     * Keyed by the employee ID from getEmployeeID, which may be null. Each value holds that
     * employee's items, tippable amount, tip amount and percentage.
     */
    override var employeeTips: MutableLiveData<HashMap<Long?, MutableLiveData<TipDistribution>>> = MutableLiveData()
    /**
     * Null when a Clover card's state cannot be judged, false when the action must stay disabled,
     * and true when it may proceed. Only validate writes it.
     */
    var ctaStatus = MediatorLiveData<Boolean?>()
    /**
     * Two-staff items already seen once by getEmployeeID, matched by identity, so the second copy
     * of the same object is recognised.
     */
    private val twoStaffFirstCopies = arrayListOf<Order.ItemBlock>()

    /**
     * Refers to the OrderLiveData object. init and most methods read its value with !!, so it must
     * hold an order while this model is in use.
     */
    var order = OrderLiveData

    // region TipOnServiceOnly
    var totalTippableItemsAmount: Double? = 0.0
    // endregion

    override val employeeList: ArrayList<Employee>

    /* Card on File */
    val customerCreditCards = MediatorLiveData<List<CustomerCreditCard>?>()
    val selectedCreditCard = MediatorLiveData<CustomerCreditCard?>()
    /**
     * On Clover processors this starts as ZERO_VALUE, which validate treats as no CVV entered.
     */
    var enteredCvv = MutableLiveData<String?>()
    /* End Card on File */

    init {
        // Both !! calls throw during construction if the navigator has no data block or the block
        // lacks current employees.
        employeeList = FragmentNavigator.getDataBlock()!!.currentEmployees!!

        // The order source publishes the card list only when the order has none or a card is
        // already chosen. Otherwise the list waits for a selection.
        customerCreditCards.addSource(order) { order ->
            if (order.customer.customerCreditCards == null || selectedCreditCard.value != null) {
                customerCreditCards.value = order.customer.customerCreditCards
            }
        }
        // Choosing a non-null card republishes the order's card list.
        customerCreditCards.addSource(selectedCreditCard) { creditCard ->
            if (creditCard != null) {
                customerCreditCards.value = order.value!!.customer.customerCreditCards
            }
        }

        // Fills totalTippableItemsAmount, which updateTipDistribution later hands to
        // calculateTipDistribution.
        updateSubTotal()

        // Assumes OrderLiveData already holds an order when init runs; a null value throws
        // here.
        val orderItems = order.value!!.items
        filterOrderItems(orderItems)

        // Both amounts start at zero because validate and totalEnteredTipDistribution dereference
        // them with !!.
        enteredTipAmount.value = Currency(0.0)
        totalAmount.value = Currency(0.0)

        if (isCloverMerchantProcessor()) {
            enteredCvv.value = ZERO_VALUE
        }

        // While ctaStatus is observed, any change to the entered tip, the distributed total or the
        // CVV re-runs validate.
        ctaStatus.addSource(totalAmount) { validate() }
        ctaStatus.addSource(enteredTipAmount) { validate() }
        ctaStatus.addSource(enteredCvv) { validate() }
    }

    /**
     * Picks the employee to credit for an item, with commissionToEmployeeID taking precedence over
     * employeeID. A two-staff item goes to employeeID on its first pass and to employee2ID on its
     * second. The method mutates twoStaffFirstCopies, so the same item can get different answers
     * on repeated calls, and filterOrderItems relies on this for the duplicated entries it builds.
     */
    private fun getEmployeeID(orderItem: Order.ItemBlock): Long? {
        val employeeID = if (orderItem.commissionToEmployeeID != null) {
            orderItem.commissionToEmployeeID
        } else {
            orderItem.employeeID
        }

        // Second pass over a two-staff item: its first copy is already recorded, so this copy
        // is credited to employee2ID.
        return if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() && orderItem.isRequiresTwoStaff() && twoStaffFirstCopies.any { it === orderItem }) {
            orderItem.employee2ID

        } else if (orderItem.isRequiresTwoStaff() && orderItem.employeeID != null) {

            // Recording the item's first copy is what sends its duplicate copy down the first
            // branch.
            twoStaffFirstCopies.add(orderItem)
            employeeID

        } else {
            employeeID
        }
    }

    /**
     * Rebuilds totalAmount as the sum of every employee's tip, so tips of 30 and 20 give 50.
     * Assigning the fresh zero notifies observers, but the additions change that Currency in place
     * without notifying anyone. That is why validate is called explicitly. Every distribution
     * needs a non-null employeeTipAmount.
     */
    private fun totalEnteredTipDistribution() {
        totalAmount.value = Currency(0.0)
        employeeTips.value!!.values.forEach { t ->
            totalAmount.value!!.amount = totalAmount.value!!.amount + t.value!!.employeeTipAmount!!
        }
        validate()
    }

    // region TipOnServiceOnly
    private fun updateSubTotal() {
        // Adds final prices by item type. Types 1 and 5 always count. Type 2 counts only when
        // isTipOnServiceOnly is false. Types 4 and 13 add their package treatments always and
        // their package products only when isTipOnServiceOnly is false. Other types add nothing.
        totalTippableItemsAmount = 0.0
        for (item in order.value!!.items) {
            when (item.type.id) {

                1, 5 -> {
                    totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(item, "getAmountDouble(...)", totalTippableItemsAmount!!)
                }
                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                        totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(item, "getAmountDouble(...)", totalTippableItemsAmount!!)
                    }
                }
                4, 13 -> {
                    isPackage = true
                    // A package whose treatment or product list is null contributes nothing from
                    // that list.
                    if (item.getPackageTreatments() != null) {
                        for (treatment in item.getPackageTreatments()) {
                            totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(treatment, "getAmountDouble(...)", totalTippableItemsAmount!!)
                        }
                    }
                    if (item.getPackageProducts() != null) {
                        if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                            for (product in item.getPackageProducts()) {
                                totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(product, "getAmountDouble(...)", totalTippableItemsAmount!!)
                            }
                        }
                    }
                }
            }
        }
    }
    // endregion

    fun applyClosedOrderTip(tipType: Int) {
        // Posted before the coroutine starts, so observers see LOADING before any result.
        addTipOrderResult.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Snapshots the current distribution LiveData objects into the list that is sent.
                val tips = ArrayList(employeeTips.value!!.values)

                // The card ID is sent only when a card is selected. The CVV is sent only when that
                // card's Clover re-authentication flag is non-null, and is null otherwise.
                val response = repository.addTipToClosedOrder(
                        order.value!!.id, tips, tipType,
                        customerCreditCardId = selectedCreditCard.value?.getCustomerCreditCardId(),
                        securityCode = selectedCreditCard.value?.let { if (it.isCloverCardReAuthenticated != null) enteredCvv.value else null })

                // A null response throws here, and the catch reports it as FAILED.
                val tipOrder = response!!.order
                val result: Any = response
                // A BookerResult that reports failure becomes a thrown VolleyErrorExtended, so the
                // same catch posts FAILED with its message.
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(
                            VolleyErrorExtended(
                                    result.errorCode, result.errorMessage, result.argumentErrors))
                }
                addTipOrderResult.postValue(NetworkResult(NetworkState.LOADED, tipOrder, null, null))

            } catch (e: Throwable) {
                e.printStackTrace()
                addTipOrderResult.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }


    // region TipOnServiceOnly
    fun filterOrderItems(items: ArrayList<Order.ItemBlock>) {
        // Collects tippable items by the same type rules as updateSubTotal. A two-staff item or
        // treatment is added twice when both employeeID and employee2ID are set. Both entries are
        // the same object, and getEmployeeID tells them apart by the order in which they arrive.
        val itemsList = arrayListOf<Order.ItemBlock>()
        for (item in items) {
            when (item.type.id) {
                1, 5 -> {
                    if (item.isRequiresTwoStaff() && item.employeeID != null && item.employee2ID != null) {
                        if (item.employeeID != null)
                            itemsList.add(item)
                        if (item.employee2ID != null)
                            itemsList.add(item)
                    } else {
                        itemsList.add(item)
                    }
                }
                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                        itemsList.add(item)
                    }
                }
                4, 13 -> {
                    if (item.getPackageTreatments() != null) {
                        for (treatment in item.getPackageTreatments()) {
                            if (treatment.isRequiresTwoStaff() && treatment.employeeID != null && treatment.employee2ID != null) {
                                if (treatment.employeeID != null)
                                    itemsList.add(treatment)
                                if (treatment.employee2ID != null)
                                    itemsList.add(treatment)
                            } else {
                                itemsList.add(treatment)
                            }
                        }
                    }
                    if (item.getPackageProducts() != null) {
                        if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                            for (product in item.getPackageProducts()) {
                                itemsList.add(product)
                            }
                        }
                    }
                }
            }
        }

        // Groups the collected items by employee. Each copy of a two-staff item counts at half its
        // final price when its billable item's parentObjectID matches
        // requiresTwoStaffParentObjectID. For example, such an item at 80 for employees 7 and 9
        // gives each of them 40. If employee 7 also has a 30 item, their total becomes 70.
        val tipHashMap = java.util.HashMap<Long?, MutableLiveData<TipDistribution>>()

        for (itemBlock in itemsList) {
            val employeeId = getEmployeeID(itemBlock)

            var currentTipBlock = tipHashMap[employeeId]

            if (currentTipBlock == null) {
                currentTipBlock = MutableLiveData(
                        TipDistribution(
                                mutableListOf(itemBlock),
                                0L,
                                0.0,
                                if (itemBlock.billableItem.parentObjectID == itemBlock.requiresTwoStaffParentObjectID() && itemBlock.isRequiresTwoStaff()) {
                                    (itemBlock.dynamicPrice.finalPrice.amount / 2)
                                } else {
                                    itemBlock.dynamicPrice.finalPrice.amount
                                },
                                employeeId
                        )
                )
            } else {
                currentTipBlock.value?.apply {
                    this.orderItems.add(itemBlock)
                    // Recomputed from scratch over all of the employee's items, so the halving
                    // rule applies to each one.
                    this.totalTippableAmount = 0.0
                    this.orderItems.forEach { orderItem ->
                        this.totalTippableAmount = this.totalTippableAmount!! + (if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() && orderItem.isRequiresTwoStaff()) {
                            (orderItem.dynamicPrice.finalPrice.amount / 2)
                        } else {
                            orderItem.dynamicPrice.finalPrice.amount
                        }
                                )
                    }
                }
            }
            tipHashMap[employeeId] = currentTipBlock!!
        }
        // Posted rather than set, so employeeTips.value changes only after the main thread handles
        // the post. Code reading it right after init may still see null.
        employeeTips.postValue(tipHashMap)
    }

    /**
     * Applies a new tip amount to one employee. With exactly two employees, the other gets the
     * rest of enteredTipAmount: with 50 entered and 20 given, the other gets 30, or 0 if the tip
     * exceeds 50. With any other count only the named employee changes. Afterwards totalAmount and
     * the validation are refreshed.
     */
    override fun updateEnteredTipAmount(employeeID: Long?, tipAmount: Double) {
        employeeTips.value!!.values.sortEmployeesByDistribution().forEach { tip ->
            if (employeeTips.value!!.values.size == 2) {
                if (tip.value!!.employeeID == employeeID) {
                    (ClosedOrderUtils.applyEmployeeTip(tipAmount, tip.value!!, tip) as TipDistribution)
                            .employeeTipPercentage =
                            Math.round(OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount) * 100)
                } else {
                    if (tipAmount > enteredTipAmount.value!!.amount) {
                        // the tip exceeds the entered amount, so this employee gets nothing
                        val distributionLiveData = tip.value!!
                        (ClosedOrderUtils.applyEmployeeTip(0.0, distributionLiveData, tip) as TipDistribution)
                                .employeeTipPercentage = 0L
                    } else {
                        // this employee gets the rest of the entered amount
                        tip.value!!.employeeTipAmount = (enteredTipAmount.value!!.amount - tipAmount)
                        // Both percentages come from the same rounded ratio, so in this branch
                        // they add up to 100.
                        tip.value!!.employeeTipPercentage =
                                100 - Math.round(OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount) * 100)
                    }
                }
            } else {
                if (tip.value!!.employeeID == employeeID) {
                    (ClosedOrderUtils.applyEmployeeTip(tipAmount, tip.value!!, tip) as TipDistribution)
                            .employeeTipPercentage =
                            Math.round(OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount) * 100)
                }
            }
        }
        totalEnteredTipDistribution()
    }

    /**
     * Lets calculateTipDistribution recompute one employee's share from the entered total and the
     * tippable subtotal, then re-sums totalAmount.
     */
    override fun updateTipDistribution(item: MutableLiveData<TipDistribution>) {
        calculateTipDistribution(item, employeeTips, enteredTipAmount, totalTippableItemsAmount)
        totalEnteredTipDistribution()
    }
    // endregion

    /* Card on file */
    fun validate() {
        // A zero entered tip disables the action. On Clover only the selected card decides: null
        // without a card or re-authentication flag, true if the flag is true, and otherwise true
        // only once a CVV other than ZERO_VALUE is entered. Elsewhere the distributed total must
        // equal the entered tip to the cent, so 30 plus 20 against 50 enables it and 30 plus 15
        // does not.
        val _totalAmount = enteredTipAmount.value!!
        val _paymentAmount = totalAmount.value
        val status: Boolean? = when {
            _totalAmount.amount == 0.0 -> false
            isCloverMerchantProcessor() -> selectedCreditCard.value?.let {
                it.isCloverCardReAuthenticated?.let {
                    it || (enteredCvv.value != ZERO_VALUE)
                }
            }
            else -> OrderPriceHelpers.sameCents(_totalAmount.amount, _paymentAmount!!.amount)
        }

        // Posted, so observers get the state on the main thread whichever thread runs validate.
        ctaStatus.postValue(status)
    }

    /* End Card on file */
}
