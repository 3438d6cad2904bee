package com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.GetGiftCardByCodeResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.GiftCertificate
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Order.ItemBlock
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderUtils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.calculateTipDistribution
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortEmployeesByDistribution
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.android.orders.posDesignFlow.payment.requiresTwoStaffParentObjectID
import network.NetworkResult
import livedata.OrderLiveData
import app.util.FragmentNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class V2TipGCPaymentViewModel(private val repository: BookerRepository) : ViewModel() {
    var isPackage = false
    var totalAmount = MutableLiveData<Currency>()
    var applyPayment = MutableLiveData<Boolean>()
    val addTipOrderResult = MutableLiveData<NetworkResult<Order>>()
    var employeeTips: MutableLiveData<HashMap<Long?, MutableLiveData<TipDistribution>>> =
        MutableLiveData()
    var ctaStatus: MediatorLiveData<Boolean> = MediatorLiveData()
    var twoStaffEmployeeIds: ArrayList<Long?> = ArrayList()
    var order: OrderLiveData = OrderLiveData
    var giftCode = MutableLiveData<String?>()
    var totalTippableItemsAmount: Double? = 0.0
    /**
     * This throws during construction if getDataBlock2() returns null.
     */
    val employeeList = FragmentNavigator.getDataBlock()!!.currentEmployees
    val giftCertificatesOnFile = MediatorLiveData<ArrayList<GiftCertificate>>()
    var selectedGiftCertificate: MediatorLiveData<GiftCertificate?> = MediatorLiveData()
    var enteredTipAmount = MutableLiveData<Currency>()
    var validateGiftCodeProgress = MediatorLiveData<NetworkResult<GiftCertificate>>()
    var validateGiftCode: MutableLiveData<NetworkResult<GiftCertificate>> = MediatorLiveData()
    var cardRemainingAmount = MediatorLiveData<Currency>()
    var hasGiftCertificatesOnFile: MediatorLiveData<Boolean> = MediatorLiveData()

    private fun calculateCardRemainingBalance() {
        // Without a selected certificate, cardRemainingAmount keeps its previous value.
        if (selectedGiftCertificate.value == null) return
        val cardAmount = selectedGiftCertificate.value!!.remainingBalance.amount!!
        val enteredAmount = enteredTipAmount.value!!.amount
        // The result can be negative. For example, a card balance of 50.0 and a tip of 20.0 leave
        // 30.0, while a tip of 60.0 leaves -10.0.
        val remainingAmount = cardAmount - enteredAmount
        cardRemainingAmount.value = Currency(remainingAmount)
    }

    /**
     * This method gets the employeeID associated with the orderItem so  we can do the tip distribution by Employee
     * @return Long employeeID
     */
    private fun getEmployeeID(orderItem: Order.ItemBlock): Long? {
        // Get the perform service employeeId - for AppointedService it could be commissionToEmployeeID
        var employeeID: Long? = if (orderItem.commissionToEmployeeID != null) {
            orderItem.commissionToEmployeeID
        } else {
            orderItem.employeeID
        }
        // There is a chance that the perform service employeeId is the second staff if the item requires 2 employees
        // So we compare parentObjectID of the item and the requiresTwoStaffParentObjectID and make sure the item requires 2 staff
        // And we check twoStaffEmployeeIds with the list of employeeIDs we collected so we can get the second employee
        if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() && orderItem.isRequiresTwoStaff() && twoStaffEmployeeIds.contains(employeeID)
        ) {
            // A two-staff item is queued twice by filterOrderItems. The first call records the
            // primary staff ID in twoStaffEmployeeIds, so the second call for the same item lands
            // here and returns employee2ID. Calling this out of that order, or without clearing
            // twoStaffEmployeeIds first, sends both halves to one employee.
            twoStaffEmployeeIds.remove(employeeID)
            employeeID = orderItem.employee2ID
        } else if (orderItem.isRequiresTwoStaff() && orderItem.employeeID != null) {
            // Recording the first staff ID here is what lets the next occurrence of this item
            // resolve to the second staff.
            twoStaffEmployeeIds.add(employeeID)
        }
        return employeeID
    }

    //TODO should we validate the entered tip with the totalAmount?
    private fun totalEnteredTipDistribution() {
        // The total is reassigned first, then its amount is changed in place. In-place changes do
        // not notify observers, so validate() is called explicitly at the end.
        totalAmount.value = Currency(0.0)
        for (item in employeeTips.value!!.values) {
            totalAmount.value!!.amount =
                totalAmount.value!!.amount!! + (item.value!!.employeeTipAmount!!)
        }
        validate()
    }

    private fun updateSubTotal() {
        totalTippableItemsAmount = 0.0
        for (item: Order.ItemBlock in order.value!!.items) {
            // Types 1 and 5 always count toward the tippable subtotal. Type 2 counts only when
            // tip-on-service-only is off.
            if (item.type.id == 1 || item.type.id == 5) {
                totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(
                    item, "getAmountDouble(...)", totalTippableItemsAmount!!
                )
            } else if (item.type.id == 2) {
                if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                    totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(
                        item, "getAmountDouble(...)", totalTippableItemsAmount!!
                    )
                }
            } else if (item.type.id == 4 || item.type.id == 13) {
                // In packages, treatments always count, but products count only when
                // tip-on-service-only is off. The same rules decide which items filterOrderItems
                // distributes.
                isPackage = true
                if (item.packageTreatments != null) for (treatmentItem in item.packageTreatments!!) totalTippableItemsAmount =
                    ClosedOrderUtils.addItemFinalPrice(
                        treatmentItem,
                        "getAmountDouble(...)",
                        totalTippableItemsAmount!!
                    )

                if (item.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly()) {
                    for (productItem in item.packageProducts!!) {
                        totalTippableItemsAmount = ClosedOrderUtils.addItemFinalPrice(
                            productItem,
                            "getAmountDouble(...)",
                            totalTippableItemsAmount!!
                        )
                    }
                }
            }
        }
    }

    //    TODO: Validate the gift card code
    private fun validate() {
        calculateCardRemainingBalance()
        val tip: Currency? = enteredTipAmount.value
        val total: Currency? = totalAmount.value
        val amount: Double = selectedGiftCertificate.value?.remainingBalance?.amount ?: 0.0
        // While no gift code is typed, the CTA needs a non-zero tip, a selected certificate, a
        // distribution total equal to the entered tip, and that total within the card's balance.
        // Any non-blank code enables it.
        val isValid =
            if ((giftCode.value.isNullOrBlank())) tip!!.amount != 0.0 && total!!.amount <= amount && selectedGiftCertificate.value != null && OrderPriceHelpers.sameCents(tip.amount, total.amount)
            else true


        // postValue is used so the result is delivered on the main thread whichever thread
        // triggered validation.
        ctaStatus.postValue(isValid)
    }

    /**
     * Adds the tip to the closed order, passing:-
     *
     * orderId: Order Id
     * orderTipDistribution: the tip distributions by employee
     * tipType: the tip type
     * giftCertificateID: the selected gift certificate number
     */

    fun applyClosedOrderTip(tipType: Int) {
        // The request runs on the IO dispatcher, so results are published with postValue rather
        // than by setting value.
        val scope = viewModelScope
        addTipOrderResult.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch(Dispatchers.IO) {
            try {
                val employeeWithTips: ArrayList<MutableLiveData<TipDistribution>> = ArrayList(
                    employeeTips.value!!.values
                )

                val closedOrder: OrderResult = repository.addTipToClosedOrder(
                    orderID = order.value!!.id,
                    tipDistributionList = employeeWithTips,
                    tipType = tipType,
                    giftCertificateCode = selectedGiftCertificate.value?.number
                )!!

                val orderResult = closedOrder.order

                // A result that reports failure is turned into a thrown error so that it reaches
                // the same FAILED path as network exceptions.
                if (closedOrder is BookerResult)
                    if (!closedOrder.isSuccess) throw Throwable(VolleyErrorExtended(closedOrder.errorCode, closedOrder.errorMessage, closedOrder.argumentErrors))

                addTipOrderResult.postValue(NetworkResult(NetworkState.LOADED, orderResult, null, null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                addTipOrderResult.postValue(
                    NetworkResult(
                        NetworkState.FAILED, null,
                        throwable.message, throwable
                    )
                )
            }
        }
    }

    /**
     * This method takes the order items and performs the following: -
     * 1- Filters items if they require two staff or not
     * 2- Creates the map of tips by employee
     * 3- For each item it finds the employeeID and if the map has an existing tipDistribution item it will update
     * else it will add a new tipDistribution item to the map
     */
    fun filterOrderItems(items: ArrayList<ItemBlock>) {
        val itemBlocks: ArrayList<ItemBlock> = ArrayList()

        //Prepare the data (i.e. Filter, Assign employeeID yada yada)
        for (orderItem: ItemBlock in items) {
            // If item is of type that can be tipped on add to list
            if (orderItem.type.id == 1 || orderItem.type.id == 5) {
                // If item needs two staff add them as separate items with same id
                if (orderItem.isRequiresTwoStaff() && orderItem.employeeID != null && orderItem.employee2ID != null) {
                    // The same item is added twice on purpose, once per staff member;
                    // getEmployeeID tells the two apart by call order.
                    if (orderItem.employeeID != null) itemBlocks.add(orderItem)
                    if (orderItem.employee2ID != null) itemBlocks.add(orderItem)
                } else {
                    // Otherwise add the item once
                    itemBlocks.add(orderItem)
                }
            } else if (orderItem.type.id == 2) {
                if (!ClosedOrderUtils.isTipOnServiceOnly()) {
                    itemBlocks.add(orderItem)
                }
            } else if (orderItem.type.id == 4 || orderItem.type.id == 13) {
                if (orderItem.packageTreatments != null) {
                    for (item: ItemBlock in orderItem.packageTreatments!!) {
                        // If item needs two staff add them as separate items with same id
                        if (item.isRequiresTwoStaff() && item.employeeID != null && item.employee2ID != null) {
                            // Same two-entry rule as for top-level items, applied to each
                            // treatment inside a package.
                            if (item.employeeID != null) itemBlocks.add(item)
                            if (item.employee2ID != null) itemBlocks.add(item)
                        } else {
                            // Otherwise add the item once
                            itemBlocks.add(item)
                        }
                    }
                }

                if (orderItem.packageProducts != null && !ClosedOrderUtils.isTipOnServiceOnly()) {
                    for (item: ItemBlock in orderItem.packageProducts!!) {
                        itemBlocks.add(item)
                    }
                }
            }
        }
        // We prepare a temp map of tips to be populated
        val tempMap: HashMap<Long?, MutableLiveData<TipDistribution>> =
            HashMap<Long?, MutableLiveData<TipDistribution>>()


        for (orderItem: ItemBlock in itemBlocks) {
            val employeeID: Long? = getEmployeeID(orderItem)

            //Get the existing item from the temp map in order to work on
            var itemLiveData: MutableLiveData<TipDistribution>? = tempMap[employeeID]

            //Add to the existing liveData the order item and update the distribution
            if (itemLiveData == null) {
                // If we have 2 staff we want to divide the price among the 2 employees
                val orderItemFinalPrice =
                    if (orderItem.billableItem.parentObjectID == orderItem.requiresTwoStaffParentObjectID() && orderItem.isRequiresTwoStaff()
                    ) orderItem.dynamicPrice.finalPrice.amount / 2.0
                    else orderItem.dynamicPrice.finalPrice.amount

                // A new employee entry starts with this item, no tip yet, and the item's tippable
                // price.
                val data = TipDistribution(mutableListOf(orderItem), 0L, 0.0, orderItemFinalPrice!!, employeeID)

                itemLiveData = MutableLiveData<TipDistribution>(data)
                tempMap[employeeID] = itemLiveData
            } else {
                val distribution = itemLiveData.value
                if (distribution != null) {
                    //Add the item we are currently working on on the existing items
                    distribution.orderItems.add(orderItem)


                    //Add any new items added to the tip distribution (If we have 2 staff we want to divide the price among the 2 employees)
                    distribution.totalTippableAmount = 0.0
                    // The tippable amount is rebuilt from every item rather than added to, so
                    // two-staff items always count at half price. For example, an 80.0 two-staff
                    // service plus a 20.0 service gives 40.0 + 20.0 = 60.0.
                    for (item: ItemBlock in distribution.orderItems) {
                        val netDiscountedServicePrice =
                            item.dynamicPrice.finalPrice.amount
                        if (item.billableItem.parentObjectID == item.requiresTwoStaffParentObjectID() && item.isRequiresTwoStaff()
                        ) distribution.totalTippableAmount += netDiscountedServicePrice / 2.0
                        else distribution.totalTippableAmount += netDiscountedServicePrice
                    }
                }
            }

            tempMap[employeeID] = itemLiveData
        }

        // Add the created tempMap to the liveData
        employeeTips.postValue(tempMap)
    }


    fun updateEnteredTipAmount(employeeID: Long?, tipAmount: Double) {
        /** Sort employees by distribution */
        val employees = employeeTips.value!!.values.sortEmployeesByDistribution()

        for (employeeTip in employees) {
            // With exactly two employees, the other one gets the rest of the entered tip. For
            // example, entered 20.0 and 15.0 for the selected employee leaves 5.0 for the other.
            if (employeeTips.value!!.values.size == 2) {
                if (employeeID == employeeTip.value!!.employeeID) {
                    //Update the tips for the selected 2 staff
                    (ClosedOrderUtils.applyEmployeeTip(tipAmount, employeeTip.value!!, employeeTip) as TipDistribution)
                        .employeeTipPercentage =
                        Math.round(
                            OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount) * 100
                        )
                } else {
                    //Calculate the new tips for the other staff as the value = tipRemaining - tipPerCurrentEmployee
                    if (tipAmount > enteredTipAmount.value!!.amount) {
                        //Validate that if we go with more than 100% (Don't allow)
                        (ClosedOrderUtils.applyEmployeeTip(0.0, employeeTip.value!!, employeeTip) as TipDistribution)
                            .employeeTipPercentage = 0
                    } else {
                        //Calculate new Amount and percentage if we have no problems
                        employeeTip.value!!.employeeTipAmount =
                            enteredTipAmount.value!!.amount - tipAmount
                        employeeTip.value!!.employeeTipPercentage = 100 - Math.round(
                            OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount) * 100
                        )
                    }
                }
            } else if (employeeID == employeeTip.value!!.employeeID) {
                (ClosedOrderUtils.applyEmployeeTip(tipAmount, employeeTip.value!!, employeeTip) as TipDistribution)
                    .employeeTipPercentage =
                    Math.round(
                        OrderPriceHelpers.divideByValue(enteredTipAmount.value!!.amount, "amount", tipAmount) * 100
                    )
            }
        }
        // Recomputes the total and re-runs validation after the per-employee amounts have changed.
        totalEnteredTipDistribution()
    }

    /**
     * @param item The Tip distribution item we want to apply changes to
     * */
    fun updateTipDistribution(item: MutableLiveData<TipDistribution>) {
        calculateTipDistribution(
            item,
            employeeTips,
            enteredTipAmount,
            totalTippableItemsAmount
        )

        totalEnteredTipDistribution()
    }

    fun validateGiftCode() {
        val scope = viewModelScope
        validateGiftCode.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch(Dispatchers.IO) {
            try {
                //Get the gift crt from server
                val giftCardResult: GetGiftCardByCodeResult =
                    repository.getGiftCardByCode(giftCode.value!!)!!

                val card: GiftCertificate =
                    GiftCertificate(
                        giftCardResult.number,
                        giftCardResult.isGiftCard,
                        Currency(giftCardResult.remainingBalance.toDouble()),
                        giftCardResult.expirationDate
                    )



                if (giftCardResult is BookerResult)
                    if (!giftCardResult.isSuccess) throw Throwable(VolleyErrorExtended(giftCardResult.errorCode, giftCardResult.errorMessage, giftCardResult.argumentErrors))
                validateGiftCode.postValue(
                    NetworkResult(
                        NetworkState.LOADED,
                        card,
                        null,
                        null
                    )
                )


            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                validateGiftCode.postValue(
                    NetworkResult(
                        NetworkState.FAILED, null,
                        throwable.message, throwable
                    )
                )
            }
        }
    }

    init {
        hasGiftCertificatesOnFile.addSource(order) {
            val hasItems = it.customerPaymentOnFile.giftCertificates != null && it.customerPaymentOnFile.giftCertificates!!.isNotEmpty()
            hasGiftCertificatesOnFile.value = hasItems
        }
        /**  If the customer has gift certificates on file we want to populate them in the list */
        giftCertificatesOnFile.addSource(order) {
            it?.customerPaymentOnFile?.giftCertificates?.let { giftCertificates ->
                giftCertificatesOnFile.value = giftCertificates
            }
        }

        /** Update the gift certificates list when a new gift certificate is added */
        validateGiftCodeProgress.addSource(validateGiftCode) {
            // A validated card is appended to the on-file list and selected. Clearing giftCode
            // then re-runs validate(), which switches the CTA back to the certificate-based check.
            if (it.state == NetworkState.LOADED) {
                val certificates = giftCertificatesOnFile.value ?: ArrayList()
                certificates.add(it.data!!)
                giftCertificatesOnFile.postValue(certificates)
                selectedGiftCertificate.postValue(it.data)
                giftCode.value = null
            }
            // Every state, including LOADING and FAILED, is forwarded so the UI can show progress
            // and errors.
            validateGiftCodeProgress.postValue(it)
        }

        // The remaining balance follows both the selected card and the entered tip, so a change to
        // either one recalculates it.
        cardRemainingAmount.addSource(selectedGiftCertificate) {
            calculateCardRemainingBalance()
        }

        cardRemainingAmount.addSource(enteredTipAmount) {
            calculateCardRemainingBalance()
        }

        // Cleared before filterOrderItems because getEmployeeID reads and appends to this list
        // while it builds the per-employee map.
        twoStaffEmployeeIds = ArrayList()
        updateSubTotal()
        // The order is read immediately, so it must already hold a value when the view model is
        // constructed, or this throws.
        filterOrderItems(order.value!!.items)

        // Both values are set before the ctaStatus sources are attached, because validate()
        // unwraps enteredTipAmount and totalAmount with !! when no gift code is typed.
        enteredTipAmount.value = Currency(0.0)
        totalAmount.value = Currency(0.0)

        ctaStatus.addSource(selectedGiftCertificate) { validate() }
        ctaStatus.addSource(giftCode) { validate() }
        ctaStatus.addSource(totalAmount) { validate() }
        ctaStatus.addSource(enteredTipAmount) { validate() }
    }
}
