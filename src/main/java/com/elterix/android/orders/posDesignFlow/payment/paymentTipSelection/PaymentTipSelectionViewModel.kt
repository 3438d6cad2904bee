/*
 * Holds the tip-selection state for one order's payment screen. It splits the order's
 * precalculated tips into a single positive customer tip and up to three other options, with the
 * customer-preferred option placed first. selectedPosition holds the chosen slot, which is an
 * option index, CUSTOM or NONE; initializeSelection derives it from the order's existing tip at
 * construction and again in updateOrder. selectTip records a user choice, invokes onTipSelected
 * and, when a repository was given, sends the total tip in a coroutine whose progress appears in
 * addTipResult. updateSelectionFromSelectedTip maps a known tip amount back to a slot, treating
 * amounts within 0.01 as equal.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentTipSelection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipType
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortPreCalculatedTips

import resource.Resource

import kotlinx.coroutines.launch

class PaymentTipSelectionViewModel(
    val order: Order,
    private val repository: BookerRepository? = null
) : ViewModel() {
    companion object {
        /**
         * -1 is never a list index, so it can only mean that no tip is chosen.
         */
        const val NONE = -1
        /**
         * takeLast(3) keeps option indices in 0..2, so 3 sits just past them and never clashes
         * with an option slot.
         */
        const val CUSTOM = 3
    }
    // Latest order known to this ViewModel; used to read the current tip amount
    private var tipSourceOrder: Order = order

    // Find customer tip (if it exists and is above 0)
    var customCustomerTip: Currency? = order.preCalculatedTipOptions
        .find { it.tipType == TipType.CUSTOMER.type }
        ?.tipAmount
        ?.takeIf { it.amountDouble > 0.0 }


    /**
     * Example: if sorting gives [A, B, C, D], takeLast(3) keeps [B, C, D]; if C is
     * customerPreferred, the result is [C, B, D]. Only the first preferred entry found is moved.
     */
    var preCalculatedTipOptions: List<Order.PreCalculatedTipOptionBlock> = order.preCalculatedTipOptions
        .filter { it.tipType != TipType.CUSTOMER.type }
        .sortPreCalculatedTips()
        .takeLast(3) // Keep at most the last 3 options
        .let { sorted ->
            // Always move customerPreferred tip to slot 0 if it exists
            val preferred = sorted.find { it.customerPreferred == true }
            if (preferred != null) listOf(preferred) + sorted.filter { it != preferred } else sorted
        }

    // Selected tip position; NONE initially
    var selectedPosition: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        setValue(NONE)  // No tip selected initially
    }

    // Display control
    var displayTipBasedOn = false
        private set


    var isDisplayed: Boolean = true

    // Callback when tip is selected
    var onTipSelected: ((selectedTip: Currency?, isCustom: Boolean) -> Unit)? = null

    /**
     * Each repository update posts LOADING, then either LOADED with the returned order or FAILED
     * with a message.
     */
    private val _addTipResult = MutableLiveData<Resource<Order>>()
    val addTipResult: MutableLiveData<Resource<Order>> get() = _addTipResult

    /**
     * Seeded once with the value of isDisplayed; assigning isDisplayed later does not change this
     * LiveData.
     */
    val isDisplayedLiveData = MediatorLiveData<Boolean>().apply { setValue(isDisplayed) }

    val hasCustomCustomerTip: Boolean
        get() = customCustomerTip != null

    /**
     * Runs after every property initializer declared above it. That is why customCustomerTip,
     * preCalculatedTipOptions and selectedPosition are already set when initializeSelection reads
     * them.
     */
    init {
        // Initialize selection on creation
        initializeSelection()
    }

    /**
     * Does nothing when no repository was passed, so with the default constructor the screen only
     * updates local selection and the callback. Each call launches its own coroutine in
     * viewModelScope, which is cancelled when the ViewModel is cleared. Overlapping calls run
     * independently, so addTipResult ends with whichever call finishes last.
     */
    private fun addUpdateTotalTip(tipAmount: Double) {
        val orderId = order.id
        val repo = repository
        if (repo == null) return
        com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.addUpdateTotalTip START - orderId=$orderId amount=$tipAmount repository=${repo != null}")
        viewModelScope.launch {
            try {
                // viewModelScope dispatches on the main thread, which LiveData's setValue
                // requires.
                _addTipResult.setValue(Resource(NetworkState.LOADING, null, null, null))
                com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.addUpdateTotalTip calling repo.addUpdateTotalTip orderId=$orderId amount=$tipAmount")
                val updated = repo.addUpdateTotalTip(orderId, tipAmount)
                com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.addUpdateTotalTip SUCCESS - updatedOrderId=${updated?.id} hasTip=${updated?.hasTip}")
                _addTipResult.setValue(Resource(NetworkState.LOADED, updated, null, null))
            } catch (e: Exception) {
                com.newrelic.agent.android.instrumentation.LogInstrumentation.e("TipFlow", "PaymentTipVM.addUpdateTotalTip ERROR: ${e.message}", e)
                // Falls back to a fixed message when the exception has none.
                _addTipResult.setValue(Resource(NetworkState.FAILED, null, e.message ?: "Failed to update tip", null))
            }
        }
    }

    /**
     * A positive totalTip wins outright. Otherwise, when hasTip is set, the tips of the payment
     * items are summed, with null tips counted as 0. Example: totalTip 0, hasTip true, item tips
     * 2.50 and null gives 2.5. The result is null when there is no tip, no payment, or the sum is
     * not positive.
     */
    private fun getCurrentTipAmount(): Double? {
        val order = tipSourceOrder
        val explicit = order.totalTip?.amountDouble ?: 0.0
        if (explicit > 0.0) {
            com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.getCurrentTipAmount - using order.totalTip=$explicit")
            return explicit
        }
        if (!order.hasTip) return null
        val sum = order.payment?.paymentItems?.sumOf { it.tipAmount?.amountDouble ?: 0.0 }
        val result = sum?.takeIf { it > 0.0 }
        com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.getCurrentTipAmount - calculated tip=$result")
        return result
    }

    /**
     * A positive customer tip always forces CUSTOM, even if the existing tip equals one of the
     * options. Otherwise the first option within 0.01 of the current tip is selected. Example: a
     * tip of 4.50 against [5.00, 4.495, 3.00] selects index 1. With no match, the selection is
     * left as it was. setValue is skipped when the value is unchanged, because LiveData notifies
     * observers even for an equal value.
     */
    private fun initializeSelection() {
        com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.initializeSelection start hasCustom=${customCustomerTip != null} currentPosition=${selectedPosition.getValue()}")
        // If there is a customer tip enforce CUSTOM by default
        if (customCustomerTip != null) {
            // Only set to CUSTOM if not already set
            if (selectedPosition.getValue() != CUSTOM) {
                selectedPosition.setValue(CUSTOM)
            }
            return
        }
        val currentTipAmount = getCurrentTipAmount()
        com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.currentTipAmount=$currentTipAmount preCalcSize=${preCalculatedTipOptions.size}")
        // If there is an existing tip, select the matching precalculated option if any
        if (currentTipAmount != null && currentTipAmount > 0.0) {

            val matchingIndex = preCalculatedTipOptions.indexOfFirst {
                val optionAmount = it.tipAmount?.amountDouble
                optionAmount != null && kotlin.math.abs(optionAmount - currentTipAmount) < 0.01
            }
            com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.matchingIndex=$matchingIndex")
            if (matchingIndex >= 0) {
                // Only update if not already selected
                if (selectedPosition.getValue() != matchingIndex) {
                    selectedPosition.setValue(matchingIndex)
                }
            }
        }
    }

    fun getTippableAmount(): String {
        // Returns the string form of calculatedTipAmountBase.amount, unformatted.
        return order.calculatedTipAmountBase.amount.toString()
    }


    fun getPercentage(preCalculatedTipOptionBlock: Order.PreCalculatedTipOptionBlock): String {
        // Example: a percentAmount of 15 gives "15%".
        return "${preCalculatedTipOptionBlock.percentAmount}%"
    }

    fun isPreferredTip(position: Int): Boolean {
        // Positions outside the list, including NONE and CUSTOM, report false.
        return if (position in preCalculatedTipOptions.indices) {
            preCalculatedTipOptions[position].customerPreferred == true
        } else {
            false
        }
    }

    override fun onCleared() {
        super.onCleared()

    }

    /**
     * The position is stored before the callback runs, so observers and the callback agree on the
     * new slot. Choosing CUSTOM without a customer tip still invokes the callback with (null,
     * true) but makes no repository call.
     */
    fun selectTip(position: Int) {
        val callTime = System.currentTimeMillis()
        com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.selectTip position=$position timestamp=$callTime")
        selectedPosition.setValue(position)

        when {
            position == CUSTOM -> {
                com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.selectTip CUSTOM tip=${customCustomerTip?.amount}")
                // Pass customer tip to callback
                onTipSelected?.invoke(customCustomerTip, true)
                customCustomerTip?.amountDouble?.let {
                    com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.selectTip calling addUpdateTotalTip for CUSTOM amount=$it")
                    addUpdateTotalTip(it)
                }
            }

            // An option whose tipAmount is null passes null to the callback and skips the
            // repository call.
            position >= 0 && position < preCalculatedTipOptions.size -> {
                val tipOption = preCalculatedTipOptions[position]
                val amount = tipOption.tipAmount?.amount
                val percent = tipOption.percentAmount
                com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.selectTip precalculated tip=$amount percent=$percent%")
                // Pass precalculated tip to callback
                onTipSelected?.invoke(tipOption.tipAmount, false)
                tipOption.tipAmount?.amountDouble?.let {
                    com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.selectTip calling addUpdateTotalTip amount=$it")
                    addUpdateTotalTip(it)
                }
            }

            else -> {
                com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.selectTip NONE/OTHER position=$position")
                // NONE - no tip
                onTipSelected?.invoke(null, false)
                com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.selectTip calling addUpdateTotalTip to remove tip (amount=0)")
                // 0.0 is sent as the total tip for the no-tip choice.
                addUpdateTotalTip(0.0)
            }
        }
    }

    /**
     * Update the ViewModel with a new order
     * This refreshes the tip options and selection
     */
    fun updateOrder(updatedOrder: Order) {
        // Rebuilds the options with the same filter, sort, cap and preferred-first steps as the
        // property initializer, then refreshes the customer tip from the new order.
        com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.updateOrder id=${updatedOrder.id} hasTip=${updatedOrder.hasTip}")
        // Update precalculated tip options
        val newPreCalcOptions = updatedOrder.preCalculatedTipOptions
            .filter { it.tipType != TipType.CUSTOMER.type }
            .sortPreCalculatedTips()
            .takeLast(3)
            .let { sorted ->
                val preferred = sorted.find { it.customerPreferred == true }
                if (preferred != null) listOf(preferred) + sorted.filter { it != preferred } else sorted
            }

        // The options are replaced even when a selection is kept, so a kept index now points into
        // the new list.
        preCalculatedTipOptions = newPreCalcOptions

        // Refresh the customer's custom tip (if it exists and is above 0)
        customCustomerTip = updatedOrder.preCalculatedTipOptions
            .find { it.tipType == TipType.CUSTOMER.type }
            ?.tipAmount
            ?.takeIf { it.amountDouble > 0.0 }

        // Don't reset selectedPosition if there is already a selection
        val currentPosition = selectedPosition.getValue()
        // Must be assigned before initializeSelection, so that getCurrentTipAmount reads the new
        // order's tip.
        tipSourceOrder = updatedOrder
        // Only null or NONE counts as having no selection. Any other value, including CUSTOM after
        // the customer tip has disappeared, is kept as is.
        if (currentPosition == NONE || currentPosition == null) {
            com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.updateOrder - no current selection, initializing")
            initializeSelection()
        } else {
            com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.updateOrder - selection exists (position=$currentPosition), skipping initializeSelection to preserve user selection")
        }
    }

    /**
     * Update the selection position based on the currently selected tip amount
     * This syncs the UI selection with the actual tip amount selected by the user
     */
    fun updateSelectionFromSelectedTip(selectedTip: com.elterix.android.bookerobject.Currency?) {
        // Only moves the selection: it neither invokes onTipSelected nor contacts the repository.
        com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.updateSelectionFromSelectedTip selectedTip=${selectedTip?.amount}")
        if (selectedTip == null) {
            // NONE selected
            selectedPosition.setValue(NONE)
            return
        }

        val selectedAmount = selectedTip.amountDouble

        // Check if it matches the custom customer tip
        val customTip = customCustomerTip
        // Amounts of zero or below skip the custom check. The custom tip is checked before the
        // options, so an amount matching both selects CUSTOM.
        if (selectedAmount > 0.0 && customTip != null) {
            val customAmount = customTip.amountDouble
            val diff = kotlin.math.abs(selectedAmount - customAmount)
            // Example: 12.004 against a custom tip of 12.00 differs by 0.004, so CUSTOM is
            // selected.
            if (diff < 0.01) {
                selectedPosition.setValue(CUSTOM)
                return
            }
        }

        // Check if it matches any precalculated tip
        val matchingIndex = preCalculatedTipOptions.indexOfFirst { option ->
            val optionAmount = option.tipAmount?.amountDouble
            // A selected amount of 0.0 can still match an option whose amount is also 0.0.
            optionAmount != null && kotlin.math.abs(optionAmount - selectedAmount) < 0.01
        }

        if (matchingIndex >= 0) {
            selectedPosition.setValue(matchingIndex)
        } else {
            // With no match, the previous slot stays selected even if it stood for a different
            // amount.
            com.newrelic.agent.android.instrumentation.LogInstrumentation.d("TipFlow", "PaymentTipVM.updateSelectionFromSelectedTip no match found for amount=$selectedAmount, keeping current selection")
        }
    }
}
