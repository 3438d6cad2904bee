/*
 * Runs the screen that adds a tip to a closed order, paid with a chosen credit card type, and
 * splits that tip among the staff who served it. On creation it reads the shared order, sums its
 * tippable price and groups the tippable items by employee, giving each employee one
 * LiveData-wrapped TipDistribution; two-staff services are split between both staff. Editing one
 * employee's amount, or one distribution, rewrites the affected entries and recomputes the
 * distributed total. That total, the entered tip and the card type together set ctaStatus.
 * applyClosedOrderTip then sends the distributions to the repository on an IO coroutine and
 * reports progress through addTipOrderResult.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.nonIntCC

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
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderUtils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.calculateTipDistribution
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipSplitModel
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortEmployeesByDistribution
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.android.orders.posDesignFlow.payment.requiresTwoStaffParentObjectID

import app.util.FragmentNavigator

import network.NetworkResult
import livedata.OrderLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class V2TipNonIntCCPaymentViewModel(private val repository: BookerRepository) : ViewModel(), TipSplitModel {
    /**
     * Set to true by updateSubTotal when the order holds a type 4 or 13 package; nothing in this
     * class sets it back to false.
     */
    var isPackage = false
    var isValid: MediatorLiveData<Boolean?> = MediatorLiveData()
    var creditCardType = MutableLiveData<PaymentSettings.CreditCardType?>()
    /**
     * The overall tip to be split. updateEnteredTipAmount measures remainders against it, and
     * validate requires the distributed sum to match it in cents.
     */
    override var enteredTipAmount = MutableLiveData<Currency?>()
    /**
     * Sum of every employee's employeeTipAmount, rebuilt from scratch by
     * totalEnteredTipDistribution after each edit.
     */
    var totalAmount = MutableLiveData<Currency?>()
    var applyPayment = MutableLiveData<PaymentSettings>()
    /**
     * Receives LOADING, then either LOADED with the updated order or FAILED with the error message
     * and the exception.
     */
    val addTipOrderResult = MutableLiveData<NetworkResult<Order>>()
    /**
     * Keyed by the ID that getEmployeeID returns, so items with no employee share the null key.
     * Each value is its own LiveData so that one row can change without replacing the map.
     */
    override var employeeTips = MutableLiveData<HashMap<Long?, MutableLiveData<TipDistribution>>>()
    var ctaStatus = MediatorLiveData<Boolean>()
    /**
     * Must be declared above the init block: filterOrderItems runs during init and reads this list
     * through getEmployeeID. If the list were declared later, it would not yet be initialized at
     * that point.
     */
    private val twoStaffItemsSeen = mutableListOf<Order.ItemBlock>()
    override val employeeList: ArrayList<Employee>
    var order: OrderLiveData
    /**
     * Filled by updateSubTotal and passed to calculateTipDistribution as the base for
     * percentage-based splits.
     */
    var totalTippableItemsAmount: Double?

    init {
        order = OrderLiveData
        totalTippableItemsAmount = 0.0
        employeeList = FragmentNavigator.getDataBlock()!!.currentEmployees!!
        // Runs before the items are grouped. Both steps dereference order.value with !!, so a
        // closed order must already be loaded into OrderLiveData, or construction throws.
        updateSubTotal()
        val orderItemBlocks: ArrayList<Order.ItemBlock?> = order.value!!.items
        filterOrderItems(orderItemBlocks)

        // These starting values are set before the sources are added, so the first validate call
        // finds both amounts non-null.
        enteredTipAmount.value = Currency(0.0)
        totalAmount.value = Currency(0.0)

        // Any change to the total, the card type or the entered tip recomputes whether the action
        // is enabled.
        ctaStatus.addSource(totalAmount) { validate() }
        ctaStatus.addSource(creditCardType) { validate() }
        ctaStatus.addSource(enteredTipAmount) { validate() }
    }

    fun applyClosedOrderTip(tipType: Int) {
        val liveData = addTipOrderResult
        val scope = viewModelScope
        // LOADING is posted before the coroutine starts, so the screen can show progress at once.
        liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        scope.launch(Dispatchers.IO) {
            try {
                // Built on the IO thread from the current map; the list holds the same
                // MutableLiveData wrappers that are stored in employeeTips.
                val tipDistributionList = ArrayList(employeeTips.value!!.values)
                val result = repository.addTipToClosedOrder(
                    order.value!!.id,  //orderID
                    tipDistributionList,  //tipDistributionList
                    tipType,
                    creditCardType = creditCardType.value!!
                )

                // A null result, or a null card type passed above, throws inside the try and ends
                // as FAILED rather than crashing.
                val response: Any = result!!
                // A server-side failure is turned into an exception so that it takes the same
                // catch path. Because it is wrapped with Throwable(cause), e.message becomes the
                // wrapped error's toString.
                if (response is BookerResult && !response.isSuccess) {
                    throw Throwable(
                        VolleyErrorExtended(
                            response.errorCode,
                            response.errorMessage,
                            response.argumentErrors
                        )
                    )
                }
                // This local shadows the order property, and the shared OrderLiveData is not
                // updated here.
                val order: Order = result.order

                liveData.postValue(NetworkResult(NetworkState.LOADED, order, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * Expands the order into a flat list of tippable items and builds one TipDistribution per
     * employee from them. Type 2 and package products are left out when tips apply to services
     * only.
     */
    fun filterOrderItems(items: ArrayList<Order.ItemBlock?>) {
        val orderItemArray = mutableListOf<Order.ItemBlock>()
        items.forEach { item ->
            when (item!!.type.id) {
                1, 5 -> {
                    // Both staff IDs must be set, so the two inner checks are always true and the
                    // item is added twice in a row; getEmployeeID depends on that adjacency. A
                    // two-staff item with only one employee assigned is added once.
                    if (item.isRequiresTwoStaff() && item.employeeID != null && item.employee2ID != null) {
                        //Split Price
                        if (item.employeeID != null) orderItemArray.add(item)
                        if (item.employee2ID != null) orderItemArray.add(item)
                    } else {
                        orderItemArray.add(item)
                    }
                }

                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                        orderItemArray.add(item)
                    }
                }

                4, 13 -> {
                    // Package treatments follow the same two-staff rule; the package block itself
                    // is never added, only its contents.
                    item.packageTreatments?.forEach { service ->
                        if (service.isRequiresTwoStaff() && service.employeeID != null && service.employee2ID != null) {
                            //Split Price
                            if (service.employeeID != null) orderItemArray.add(service)
                            if (service.employee2ID != null) orderItemArray.add(service)
                        } else {
                            orderItemArray.add(service)
                        }
                    }
                    if (item.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly()) {
                        item.packageProducts.forEach { product ->
                            orderItemArray.add(product)
                        }
                    }
                }
            }
        }

        // Built locally and published only once it is complete.
        val employeeTipsMap = HashMap<Long?, MutableLiveData<TipDistribution>>()

        orderItemArray.forEach { item ->
            val employeeID = getEmployeeID(item)
            // The first item for an employee creates the distribution. A two-staff item whose
            // parent ID matches starts with half its final price as tippable.
            var employeeTipDistribution = employeeTipsMap[employeeID]
            if (employeeTipDistribution == null) {
                //not exist yet, create it
                val distribution = TipDistribution(
                    orderItems = mutableListOf(item),
                    employeeTipPercentage = 0L,
                    employeeTipAmount = 0.0,
                    totalTippableAmount = if (item.billableItem.parentObjectID == item.requiresTwoStaffParentObjectID() && item.isRequiresTwoStaff()
                    ) item.dynamicPrice.finalPrice.amount / 2 else item.dynamicPrice.finalPrice.amount,
                    employeeID = employeeID
                )
                employeeTipDistribution = MutableLiveData(distribution)
                employeeTipsMap[employeeID] = employeeTipDistribution
            } else {
                //already exist
                employeeTipDistribution.value?.let { distribution ->
                    distribution.orderItems.add(item)
                    // The tippable amount is rebuilt from every item rather than increased by one.
                    // For example, an 80.00 two-staff service (halved to 40.00) plus a 25.00
                    // product gives 65.00.
                    distribution.totalTippableAmount = 0.00
                    distribution.orderItems.forEach { distributionItem ->
                        distribution.totalTippableAmount += if (distributionItem.billableItem.parentObjectID == distributionItem.requiresTwoStaffParentObjectID() && distributionItem.isRequiresTwoStaff()
                        ) {
                            distributionItem.dynamicPrice.finalPrice.amount / 2
                        } else {
                            distributionItem.dynamicPrice.finalPrice.amount
                        }
                    }
                }
            }

            employeeTipsMap[employeeID] = employeeTipDistribution
        }

        // postValue hands the map over asynchronously, so employeeTips.value stays null until the
        // main thread runs the posted update. Code that reads it with !! must run after that.
        employeeTips.postValue(employeeTipsMap)
    }

    /**
     * Two-staff items arrive here twice in a row from filterOrderItems. The first pass records the
     * item in twoStaffItemsSeen; the second pass finds that item already recorded and
     * returns employee2ID. The result depends on call order.
     */
    private fun getEmployeeID(orderItem: Order.ItemBlock): Long? {
        // Two-staff items are listed twice; the occurrence seen after the item
        // has been recorded is attributed to employee2ID.
        var orderItemEmployeeID =
            orderItem.commissionToEmployeeID ?: orderItem.employeeID

        // The match is by identity (===), so only the same instance counts as seen. If the
        // parent-ID check fails, the second copy falls to the else-if branch, is recorded again
        // and is credited to the first employee, so both halves go to one person.
        if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() && orderItem.isRequiresTwoStaff() && twoStaffItemsSeen.any { it === orderItem }
        ) {
            orderItemEmployeeID = orderItem.employee2ID
        } else if (orderItem.isRequiresTwoStaff() && orderItem.employeeID != null) {
            // This also records two-staff items that have only employeeID set; entries stay for
            // the life of the view model.
            twoStaffItemsSeen.add(orderItem)
        }

        return orderItemEmployeeID
    }

    /**
     * Uses setValue, so it must be called on the main thread. The sum is built up in the Currency
     * object just stored, and validate then reads the final figure.
     */
    private fun totalEnteredTipDistribution() {
        totalAmount.value = Currency(0.0)
        employeeTips.value!!.values.forEach { employee ->
            (totalAmount.value!!).apply {
                // A distribution whose employeeTipAmount is null throws here.
                amount = this.amount + employee.value!!.employeeTipAmount!!
            }
        }
        validate()
    }

    /**
     * Assigns tipAmount to the distribution whose employeeID matches. With exactly two
     * distributions, the other one is balanced against the entered tip; with any other count, only
     * the selected one changes.
     */
    override fun updateEnteredTipAmount(employeeID: Long?, tipAmount: Double) {
        val updatedEmployeeCollection = employeeTips.value!!.values
        val sortedCollection = updatedEmployeeCollection.sortEmployeesByDistribution()

        sortedCollection.forEach { singlePerson ->

            val numberOfEmployeesInDistribution =
                employeeTips.value!!.values.size

            // The count stays the same on every pass through the loop, so the same branch is taken
            // for every entry.
            if (numberOfEmployeesInDistribution == 2) {
                // with two employees the selected one gets the entered value
                // and the other one gets the remainder

                if (employeeID == singlePerson.value!!.employeeID) {
                    // selected employee gets the entered amount

                    singlePerson.value!!.let {
                        (ClosedOrderUtils.applyEmployeeTip(
                            tipAmount,
                            it, singlePerson
                        ) as TipDistribution)
                            .apply {
                                // The percentage is the divideByValue result of the entered total
                                // and tipAmount, scaled by 100 and rounded to a whole number.
                                employeeTipPercentage = Math.round(
                                    OrderPriceHelpers.divideByValue(
                                        enteredTipAmount.value!!.amount,
                                        "amount",
                                        tipAmount
                                    ) * 100
                                )
                            }
                    }

                } else {
                    // the other employee gets the remainder
                    if (tipAmount > enteredTipAmount.value!!.amount) {
                        // entered amount exceeds the total, nothing is left for this employee
                        singlePerson.value!!.let { em ->
                            (ClosedOrderUtils.applyEmployeeTip(0.00, em, singlePerson) as TipDistribution)
                                .apply {
                                    // When tipAmount is more than the entered total, the selected
                                    // employee still gets the full tipAmount. The distributed sum
                                    // then exceeds the total, and validate keeps the action
                                    // disabled.
                                    employeeTipPercentage = 0
                                }
                        }
                    } else {
                        // entered amount is within the total so get the remainder
                        singlePerson.value!!.let { em ->
                            em.employeeTipAmount =
                                enteredTipAmount.value!!.amount - tipAmount

                            // Example: with a 50.00 total and 20.00 entered, the other employee
                            // gets 30.00, and its percentage is 100 minus the selected one's
                            // rounded value, so the two always add to 100. If tipAmount equals the
                            // total, the remainder is 0.00.
                            em.employeeTipPercentage = 100 - Math.round(
                                OrderPriceHelpers.divideByValue(
                                    enteredTipAmount.value!!.amount,
                                    "amount",
                                    tipAmount
                                ) * 100
                            )
                        }

                    }
                }

            } else {
                // With one, or three or more, distributions, the others keep their amounts. The
                // total may therefore differ from the entered tip until every row is balanced.
                if (employeeID == singlePerson.value!!.employeeID) {
                    singlePerson.value!!.let {
                        (ClosedOrderUtils.applyEmployeeTip(
                            tipAmount,
                            it, singlePerson
                        ) as TipDistribution)
                            .apply {
                                employeeTipPercentage = Math.round(
                                    OrderPriceHelpers.divideByValue(
                                        enteredTipAmount.value!!.amount,
                                        "amount",
                                        tipAmount
                                    ) * 100
                                )
                            }
                    }
                }
            }

        }

        totalEnteredTipDistribution()
    }

    /**
     * The split itself is done by calculateTipDistribution; afterwards the total and the action
     * state are recomputed.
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
     * Two-staff items count once here at full price, which equals the sum of the two halves that
     * filterOrderItems gives their staff.
     */
    private fun updateSubTotal() {
        totalTippableItemsAmount = 0.00
        order.value!!.items.forEach { orderItemBlock ->
            // item types 1 and 5 always count, type 2 depends on the service-only setting,
            // types 4 and 13 are packages whose contents are added up
            when (orderItemBlock.type.id) {
                1, 5 -> {
                    this.totalTippableItemsAmount =
                        ClosedOrderUtils.addItemFinalPrice(
                            orderItemBlock, "getAmountDouble(...)",
                            this.totalTippableItemsAmount!!
                        )
                }

                2 -> {
                    if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                        this.totalTippableItemsAmount =
                            ClosedOrderUtils.addItemFinalPrice(
                                orderItemBlock, "getAmountDouble(...)",
                                this.totalTippableItemsAmount!!
                            )
                    }
                }

                4, 13 -> {
                    // Any package item marks the order as a package order, even if it has no
                    // treatments.
                    isPackage = true
                    orderItemBlock.packageTreatments?.forEach { v2ServiceOrderItem ->
                        this.totalTippableItemsAmount =
                            ClosedOrderUtils.addItemFinalPrice(
                                v2ServiceOrderItem,
                                "getAmountDouble(...)",
                                this.totalTippableItemsAmount!!
                            )
                    }
                    if (orderItemBlock.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly()) {
                        orderItemBlock.packageProducts.forEach { v2ServiceOrderItem ->
                            this.totalTippableItemsAmount =
                                ClosedOrderUtils.addItemFinalPrice(
                                    v2ServiceOrderItem,
                                    "getAmountDouble(...)",
                                    this.totalTippableItemsAmount!!
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses postValue, so ctaStatus updates asynchronously. The !! calls rely on the zero values
     * set in init.
     */
    private fun validate() {
        val enteredTipAmount = this.enteredTipAmount.value
        val creditCardType = this.creditCardType.value
        val totalAmount = this.totalAmount.value

        // The action is enabled only when the tip is non-zero, a card type is chosen, and the
        // distributed sum equals the entered total. The two doubles are compared in whole cents.
        ctaStatus.postValue(enteredTipAmount!!.amount != 0.00 && creditCardType != null && OrderPriceHelpers.sameCents(enteredTipAmount.amount, totalAmount!!.amount))
    }
}
