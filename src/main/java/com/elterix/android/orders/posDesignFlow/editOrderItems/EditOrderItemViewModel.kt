/*
 * Backs a screen that edits one order line: overriding its price with an optional or required
 * reason, changing quantity and employees, removing the item, its specials, its price override or
 * a linked payment, and looking up product details by barcode. Each action posts a LOADING
 * NetworkResult, runs the repository call on the IO dispatcher, then posts LOADED with the
 * returned data or FAILED with the throwable. The update, item-removal and special-removal results
 * pass through private progress LiveData, and the mediators set up in init relay them, pushing any
 * returned Order into the shared order. Pending price overrides live in orderPriceOverrides, and
 * that map decides whether price saves go out as one call or a batch. The order and item values
 * must be set before any action runs, because most calls read them with !!.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.OrderResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PriceOverrideReason
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.isV1
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every server call goes through repository, and every outcome is wrapped as NetworkResult(state,
 * data, message, throwable), following the constructor calls below.
 */
class EditOrderItemViewModel(
        internal val repository: BookerRepository
) : ViewModel() {

    /**
     * Points at the OrderLiveData object rather than a new instance, so any order posted here is
     * seen by every other holder of that object.
     */
    val order: MutableLiveData<Order> = OrderLiveData

    /**
     * A null value means the reasons were never requested, and loadPriceOverrideReasons checks
     * that before fetching.
     */
    val priceOverrideReasons = MutableLiveData<NetworkResult<ArrayList<PriceOverrideReason>>>()
    val isSpecialsApplied = MutableLiveData<Boolean>()
    /**
     * Relays isOrderItemUpdatedProgress; on LOADED the init block posts the returned Order to
     * order before relaying the result.
     */
    val isOrderItemUpdated = MediatorLiveData<NetworkResult<Any>>()
    private val isOrderItemUpdatedProgress = MutableLiveData<NetworkResult<Any>>()

    val isSpecialsRemoved = MediatorLiveData<NetworkResult<Any>>()
    private val isSpecialsRemovedProgress = MutableLiveData<NetworkResult<Any>>()

    val isOrderItemRemoved = MediatorLiveData<NetworkResult<Any>>()
    private val isOrderItemRemovedProgress = MutableLiveData<NetworkResult<Any>>()

    /**
     * Written directly by removeOrderItemPriceOverride, with no progress source or mediator in
     * between.
     */
    val isPriceAdjustmentsRemoved = MutableLiveData<NetworkResult<Any>>()

    val selectedEmployee1 = MutableLiveData<Employee?>()
    val selectedEmployee2 = MutableLiveData<Employee?>()
    val requiresReasons = MutableLiveData<Boolean>()
    val originalItemFee = MutableLiveData<Currency>()
    val selectedReason = MutableLiveData<PriceOverrideReason>()
    /**
     * Maps a requested price to the item block it applies to. A non-empty map switches
     * overrideOrderItemPrices into batch mode, and updatePriceOverride keeps the first item stored
     * for a given price.
     */
    val orderPriceOverrides = MutableLiveData<HashMap<Currency, Order.ItemBlock>>()
    val item = MutableLiveData<Order.ItemBlock>()
    val removedSpecialBlock = MutableLiveData<Order.SpecialsBlock>()

    val removePaidItem = MutableLiveData<NetworkResult<Any>>()

    val productResult = MutableLiveData<NetworkResult<Any>>()
    /**
     * Sent by updateOrderItem only while isQuantityUpdated is true; otherwise the item's own
     * quantity is sent.
     */
    var quantity = 0
    var isQuantityUpdated = false
    /**
     * Used as the map key when isItemReasonChanged records the current item into
     * orderPriceOverrides.
     */
    val itemFee = MutableLiveData<Currency>()

    init {
        isOrderItemUpdated.addSource(isOrderItemUpdatedProgress) {
            // Only a LOADED result carries an Order in data, so LOADING and FAILED results pass
            // through without touching order.
            if (it?.state == com.elterix.android.api.NetworkState.LOADED) {
                val slide = it.data as Order?
                slide?.let {
                    order.postValue(slide)
                }
            }
            isOrderItemUpdated.postValue(it)
        }
        isOrderItemRemoved.addSource(isOrderItemRemovedProgress) {
            if (it?.state == com.elterix.android.api.NetworkState.LOADED) {
                val slide = it.data as Order?
                slide?.let {
                    order.postValue(slide)
                }
            }
            isOrderItemRemoved.postValue(it)
        }
        isSpecialsRemoved.addSource(isSpecialsRemovedProgress) {
            if (it?.state == com.elterix.android.api.NetworkState.LOADED) {
                // Replaces item with the copy inside the returned order whose id matches the
                // current item; if no item matches, find returns null and item becomes null.
                this@EditOrderItemViewModel.item.postValue(
                        (it.data as Order?)?.items?.find { it?.id == item.value?.id }
                )
                val slide = it.data as Order?
                slide?.let {
                    order.postValue(slide)
                }
            }
            isSpecialsRemoved.postValue(it)
        }
    }

    /**
     * Has two modes. With no pending overrides it sends the current item's final price. Otherwise
     * it makes one call per map entry, using the key's amount. For example, {15.00 → A, 20.00 → B}
     * makes two calls and returns the Order from the last one. The lateinit result is always
     * assigned, because the batch branch runs only when the map has at least one key. Any null it
     * reads throws and is caught by the caller's try.
     */
    internal suspend fun overrideOrderItemPrices(): Order {
        val overrideReasonID = selectedReason.value?.id
        lateinit var result: Order
        if (!isOverridingPrice()) {
            result = repository.overrideOrderItemPrice(
                    orderId = order.value!!.id,
                    itemId = item.value!!.id!!,
                    overrideReason = overrideReasonID,
                    amount = item.value!!.dynamicPrice.finalPrice.amount.toDouble()
            )!!
        } else {
            // HashMap iteration is not in insertion order, so the returned Order comes from
            // whichever entry is visited last.
            orderPriceOverrides.value!!.keys.forEach {
                var itemBlock = orderPriceOverrides.value!![it]!!
                result = repository.overrideOrderItemPrice(
                        orderId = order.value!!.id,
                        itemId = itemBlock.id!!,
                        overrideReason = overrideReasonID,
                        amount = it.amount.toDouble()
                )!!
            }
        }
        return result;
    }

    /**
     * Drops every entry whose item id equals orderItem's id, comparing both as Long.
     */
    internal fun removePriceOverrideFromList(orderItem: Order.ItemBlock) {
        if(orderPriceOverrides.value != null) {
            // Iterates over a copy of the keys so that removing entries during the loop does not
            // disturb the iteration.
            orderPriceOverrides.value!!.keys.toList().forEach {
                val po = orderPriceOverrides.value!![it]!!
                if(po.id!!.toLong() == orderItem.id!!) {
                    orderPriceOverrides.value!!.remove(it)
                }
            }
        }
    }
    /**
     * Returns true when the item's price is already overridden and the chosen reason differs from
     * its stored overrideReasonID. When reasons are required, clearing the reason to null never
     * counts as a change. As a side effect, while batch mode is on, a detected change records the
     * item under itemFee so the next batch resends it. Example: stored reason 3 and selected 5
     * gives true; stored 5 and selected 5 falls through to false. Both requiresReasons and, in
     * batch mode, itemFee must already be set.
     */
    fun isItemReasonChanged(): Boolean {
        if(item.value != null) {
            if(!item.value!!.dynamicPrice.isFinalPriceOverriden) return false // the price has not been overridden so no need to update
            if(!requiresReasons.value!!) { // reasons are not required so user can set to null
                if(selectedReason.value == null) { // if the user has set reason to null
                    if(item.value!!.dynamicPrice.overrideReasonID == null) return false
                    else {
                        return true
                    }
                } else { // The user has chosen another reason
                    if(item.value!!.dynamicPrice.overrideReasonID == null) {
                        if(isOverridingPrice())
                            // Writing the item under its current fee puts it into the batch, so
                            // the new reason is sent even though the price itself is unchanged.
                            orderPriceOverrides.value!![itemFee.value!!] = item.value!!
                        return true
                    }
                    if(item.value!!.dynamicPrice.overrideReasonID!! != selectedReason.value!!.id) {
                        if(isOverridingPrice())
                            orderPriceOverrides.value!![itemFee.value!!] = item.value!!
                        return true
                    }
                }
            } else { //reasonsRequired == true
                if(selectedReason.value == null) return false // if no reason is selected then just return false because they are required
                else {// the required a reason field is selected
                    if(item.value!!.dynamicPrice.overrideReasonID == null) {
                        if(isOverridingPrice())
                            orderPriceOverrides.value!![itemFee.value!!] = item.value!!
                        return true
                    }
                    else {
                        if (item.value!!.dynamicPrice.overrideReasonID!! != selectedReason.value!!.id) {
                            if(isOverridingPrice())
                                orderPriceOverrides.value!![itemFee.value!!] = item.value!!
                            return true
                        }
                    }
                }
            }
        }
        // Reached when there is no item, or when the selected reason equals the stored one.
        return false
    }

    /**
     * True only when the map exists and holds at least one entry; both price-saving paths use this
     * to choose batch mode.
     */
    fun isOverridingPrice(): Boolean {
        return when {
            orderPriceOverrides.value != null && orderPriceOverrides.value!!.keys.size > 0 -> true
            else -> false
        }
    }

    /**
     * Returns false when no item is set.
     */
    fun isPriceOverridden() = item.value?.dynamicPrice?.isFinalPriceOverriden ?: false

    fun loadPriceOverrideReasons() {
        // Any stored result, including FAILED, stops further requests from this method.
        if (priceOverrideReasons.value == null) {
            priceOverrideReasons.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = repository.getPriceOverrideReasons()
                    // A BookerResult with isSuccess false is turned into a thrown
                    // VolleyErrorExtended, so the catch below posts it as FAILED with its message;
                    // the other actions follow the same pattern.
                    if (result is BookerResult && !result.isSuccess) {
                        throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                    }
                    priceOverrideReasons.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    priceOverrideReasons.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
                }
            }
        }
    }

    /**
     * Uses viewModelScope, so the work is cancelled when the ViewModel is cleared. It writes to
     * the progress LiveData so that the mediator refreshes order on success.
     */
    fun overrideOrderItemPrice() {
        isOrderItemUpdatedProgress.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                var result = overrideOrderItemPrices()
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                isOrderItemUpdatedProgress.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                isOrderItemUpdatedProgress.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
            }
        }
    }

    /**
     * If the item is linked to a payment, that payment is removed first. A throw there skips the
     * item removal and posts FAILED. On success the order is posted here directly as well as
     * through isOrderItemRemoved.
     */
    fun removeOrderItem(orderItem: Order.ItemBlock) {
        isOrderItemRemoved.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (orderItem.paymentItemID != null) {
                    repository.removePaymentFromOrder(
                        orderID = order.value!!.id,
                        paymentItemID = orderItem.paymentItemID!!.toInt()
                    )
                }

                val result = repository.removeOrderItem(
                        orderId = order.value!!.id,
                        itemId = orderItem.id!!
                )
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                order.postValue(result)
                isOrderItemRemoved.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                isOrderItemRemoved.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
            }
        }
    }

    /**
     * Removes the override on the server, drops the item's pending entries from the local map,
     * then refreshes item and order from the returned Order.
     */
    fun removeOrderItemPriceOverride(orderItem: Order.ItemBlock) {
        isPriceAdjustmentsRemoved.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var result = repository.removeOrderItemPriceOverride(
                        orderId = order.value!!.id,
                        itemId = orderItem.id!!
                )
                removePriceOverrideFromList(orderItem)
                // Item becomes null if the result is null or no longer contains this item.
                item.postValue(result?.items?.find { it.id == orderItem.id })
                order.postValue(result)
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                isPriceAdjustmentsRemoved.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                isPriceAdjustmentsRemoved.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
            }
        }
    }

    /**
     * Sends the item's billable item as a one-element list together with the special's
     * dynamicPriceID. Success is routed through the progress mediator, which refreshes item and
     * order.
     */
    fun removeOrderItemSpecialsApplied(itemBlock: Order.ItemBlock, special: Order.SpecialsBlock) {
        val orderItems = arrayListOf(itemBlock.billableItem)
        isSpecialsRemovedProgress.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = repository.removeSpecialFromOrderItem(
                        orderItems = orderItems,
                        orderId = order.value!!.id,
                        dynamicPriceID = special.special.dynamicPriceID!!
                )
                // Lets observers know which special block was taken off.
                removedSpecialBlock.postValue(
                        special
                )
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                isSpecialsRemovedProgress.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                isSpecialsRemovedProgress.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
            }
        }
    }

    fun removePaymentItem(paymentID: Int, orderID: Long) {
        removePaidItem.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Casts the repository's return value to OrderResult and takes its order. Any
                // other type throws ClassCastException, which is posted as FAILED. The order is
                // pushed to the shared order inside apply.
                val result: Order = (repository.removePaymentFromOrder(
                        paymentItemID = paymentID,
                        orderID = orderID
                ) as OrderResult).order.apply {
                    this@EditOrderItemViewModel.order.postValue(this)
                }
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                removePaidItem.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                removePaidItem.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
            }
        }
    }

    fun searchProductDetails() {
        productResult.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()
                // The location's feature settings choose between the V1 and the standard
                // product-details endpoint; both look the product up by the current item's
                // barcode.
                val result = if (locationFeatureSettings.isV1()) {
                    repository.getProductDetailsV1(
                            barcode = item.value!!.billableItem.barcode
                    )
                } else {
                    repository.getProductDetails(
                            barcode = item.value!!.billableItem.barcode
                    )
                }
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                productResult.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                productResult.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
            }
        }
    }

    /**
     * Sets the value synchronously, so it must be called on the main thread. isItemReasonChanged
     * is called only for its side effect of recording the item into a pending batch; its result is
     * ignored.
     */
    fun setSelectedReason(item: PriceOverrideReason?) {
        selectedReason.value = item
        this.isItemReasonChanged()
    }

    fun updateOrderItem(orderItem: Order.ItemBlock,
                        employeeId: Long?,
                        employeeId2: Long?, commissionToEmployeeID: Long?,
                        updateEmployee: Boolean?, updateEmployee2: Boolean?,
                        isService: Boolean) {
        isOrderItemUpdatedProgress.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Example: with isQuantityUpdated true, quantity 3 and an orderItem quantity of 1,
                // the request sends 3.
                val quantityValue: Long = if(isQuantityUpdated) {
                    quantity.toLong()
                } else {
                    orderItem.quantity.toLong()
                }

                var result = repository.updateOrderItems(
                        orderId = order.value!!.id,
                        itemId = orderItem.id,
                        quantity = quantityValue,
                        employeeId = employeeId,
                        employeeId2 = employeeId2,
                        commissionToEmployeeID = commissionToEmployeeID,
                        updateEmployee = updateEmployee,
                        updateEmployee2 = updateEmployee2,
                        service = isService
                )
                // When batch mode is already on, the || short-circuits and isItemReasonChanged is
                // not called. Otherwise, a reason change sends the price override, and its
                // returned Order replaces the update result.
                if (isOverridingPrice() || isItemReasonChanged()) {
                    result = overrideOrderItemPrices()
                }
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                isOrderItemUpdatedProgress.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                isOrderItemUpdatedProgress.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
            }
        }
    }

    fun updatePriceOverride(price: Currency, orderItem: Order.ItemBlock) {
        // Stores nothing if the map was never set, and keeps the existing item when the price is
        // already a key.
        if(orderPriceOverrides.value != null && !orderPriceOverrides.value!!.containsKey(price)) {
            orderPriceOverrides.value!![price] = orderItem
        }
    }
}
