/*
 * Holds the inline tip choice for one order: up to three preset tip options, an optional customer
 * custom tip, and a selected position that maps to a tip pair. A change of position or a new order
 * posted to orderLiveData recomputes the (amount, editable) pair emitted by tip. As a
 * MediatorLiveData, tip only reacts to these sources while it is observed. At construction, the
 * position starts on the custom tip if there is one. Otherwise it starts on a customer-preferred
 * preset, or it stays NONE.
 */
package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipType
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortPreCalculatedTips
import com.elterix.android.orders.posDesignFlow.payment.isOpen

class InlineTipViewModel(val order: Order) : ViewModel() {

    companion object {
        /**
         * Presets use indices 0 to 2, so CUSTOM sits just past them, and NONE marks no tip chosen.
         */
        const val CUSTOM = 3
        const val NONE = -1
    }

    var orderLiveData: MutableLiveData<Order> = MutableLiveData()
    var customCustomerTip = order.preCalculatedTipOptions.firstOrNull { it.tipType == TipType.CUSTOMER.type }?.tipAmount
    /**
     * Drops customer-type entries and keeps the last three in sortPreCalculatedTips order; five
     * options leave three, indexed 0 to 2.
     */
    var preCalculatedTipOptions = order.preCalculatedTipOptions
            .filter { it.tipType != TipType.CUSTOMER.type }
            .sortPreCalculatedTips()
            .takeLast(3)
    var selectedPosition = MutableLiveData(NONE)
    var tip = MediatorLiveData<Pair<Currency?, Boolean>>()
    val isDisplayed = MutableLiveData(order.canAddTip())

    init {
        tip.addSource(selectedPosition) { newPositionIndex ->
            val tipPair = when {
                // Only the custom tip is editable, and it shows zero when the order has no
                // customer tip.
                newPositionIndex == CUSTOM -> Pair(customCustomerTip ?: Currency(0.0), true)
                newPositionIndex == NONE -> Pair(Currency(0.0), false)
                else -> Pair(preCalculatedTipOptions[newPositionIndex!!].tipAmount, false)
            }
            // postValue hands the pair to the main thread later, so tip updates a loop pass after
            // the position.
            tip.postValue(tipPair)
        }
        tip.addSource(orderLiveData) {
            preCalculatedTipOptions = it.preCalculatedTipOptions
                    .filter { tip -> tip.tipType != TipType.CUSTOMER.type }
                    .sortPreCalculatedTips()
                    .takeLast(3)
            customCustomerTip = it.preCalculatedTipOptions.firstOrNull { tip -> tip.tipType == TipType.CUSTOMER.type }?.tipAmount
            // Reapplies the current position to the new options; an index past the new list size
            // shows zero.
            val tipPair = when(selectedPosition.value) {
                CUSTOM -> Pair(customCustomerTip ?: Currency(0.0), true)
                NONE -> Pair(Currency(0.0), false)
                else -> Pair(preCalculatedTipOptions.getOrNull(selectedPosition.value!!)?.tipAmount ?: Currency(0.0), false)
            }
            tip.postValue(tipPair)
        }
        // Start on the customer's custom tip, otherwise on their preferred option if any.
        if (customCustomerTip == null) {
            preCalculatedTipOptions.firstOrNull { it.customerPreferred == true }?.let {
                val index = preCalculatedTipOptions.indexOf(it)
                // The index is taken in the trimmed list, so a preferred option dropped by
                // takeLast is never preselected.
                selectedPosition.value = index
            }
        } else {
            selectedPosition.value = CUSTOM
        }
    }

    val hasCustomCustomerTip: Boolean get() { return customCustomerTip != null }
    val displayTipBasedOn: Boolean get() { return order.isOpen() }
    val tippableAmount: String get() { return order.calculatedTipAmountBase.amount.toString() }

    fun getPercentage(preCalculatedTipOptionBlock: Order.PreCalculatedTipOptionBlock): String {
        return "${preCalculatedTipOptionBlock.percentAmount}%"
    }

    fun selectTip(position: Int) {
        val currentPosition = selectedPosition.value
        // Picking the current position again toggles it off; tapping 1 twice yields 1, then NONE.
        selectedPosition.postValue(if (currentPosition == position) NONE else position)
    }

}
