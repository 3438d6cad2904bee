/*
 * Holds the state of a tip-picking screen for one order and sends the chosen tip to the
 * repository. Up to three precalculated options are prepared once, at construction, and the screen
 * reads their labels, amounts and percentages by position. Picking an option, picking no tip, or
 * submitting a custom amount stores the choice in the selected-tip LiveData and then launches a
 * repository update. The update's progress and outcome appear in addTipResult, and the returned
 * order is also posted to the shared OrderLiveData. Custom mode is a separate flag with its own
 * amount, and that amount is reset to zero whenever the mode is entered or left.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerTipSelection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipType
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortPreCalculatedTips
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import livedata.OrderLiveData
import resource.Resource
import kotlinx.coroutines.launch

@Instrumented
class CustomerTipSelectionViewModel(
    val order: Order,
    private val orderId: Long,
    private val orderTotal: Currency,
    private val repository: BookerRepository
) : ViewModel() {

    // Sorted precalculated tips, without the CUSTOMER tip type
    val preCalculatedTipOptions: List<Order.PreCalculatedTipOptionBlock> =
        // Sort, then take the last 3
        order.preCalculatedTipOptions
            .filter { it.tipType != TipType.CUSTOMER.type }
            .sortPreCalculatedTips()
            .takeLast(3)
            .let { list ->
                // Move the customerPreferred tip to the first position
                val preferred = list.firstOrNull { it.customerPreferred == true }
                // When one option is marked preferred, it moves to the front and the rest keep
                // their order, so [a, b, c] with c preferred becomes [c, a, b]. Every position
                // used by the getters and by selectTip refers to this final order.
                if (preferred != null) listOf(preferred) + list.filter { it != preferred }
                else list
            }

    // Amounts
    val subtotalAmount = MutableLiveData<Currency?>()
    val tipBaseAmount = MutableLiveData<Currency?>()
    /**
     * Set by selectTip, selectNoTip and submitCustomTip. A custom tip leaves the percentage null,
     * while no tip sets the amount to 0.0 and the percentage to 0.
     */
    val selectedTipAmount = MutableLiveData<Currency?>()
    val selectedTipPercentage = MutableLiveData<Int?>()

    // Custom tip mode
    val isCustomTipMode = MutableLiveData<Boolean>(false)
    /**
     * Starts at zero and goes back to zero on each entry to or exit from custom mode, so a
     * half-typed amount is not carried over.
     */
    val customTipAmount = MutableLiveData<Currency?>(Currency(0.0))

    // Add tip result
    private val _addTipResult = MutableLiveData<Resource<Order?>>()
    /**
     * For each update call this moves to LOADING, then to LOADED with the new order or to FAILED
     * with a message.
     */
    val addTipResult: MutableLiveData<Resource<Order?>> = _addTipResult

    // Tip selection callback (amount, percentage)
    var onTipSelected: ((Currency?, Int?) -> Unit)? = null

    companion object {
        private const val TAG = "TipFlow"

        const val TIP_15_PERCENT = 0
        const val TIP_20_PERCENT = 1
        const val TIP_25_PERCENT = 2
    }

    init {
        LogInstrumentation.d(TAG, "CustomerTipVM.init orderId=$orderId orderTotal=${orderTotal.amount} preCalcCount=${preCalculatedTipOptions.size}")
        preCalculatedTipOptions.forEachIndexed { i, tip ->
            LogInstrumentation.d(TAG, "CustomerTipVM.init tip[$i]: percent=${tip.percentAmount}% amount=${tip.tipAmount} type=${tip.tipType} customerPreferred=${tip.customerPreferred}")
        }
        calculateAmounts()
    }

    /**
     * The subtotal shows the order total given to the constructor, while the tip base comes from
     * the order's own calculatedTipAmountBase, so the two values can differ.
     */
    private fun calculateAmounts() {
        subtotalAmount.value = orderTotal
        tipBaseAmount.value = order.calculatedTipAmountBase
    }

    fun getSubtotalText(): String = subtotalAmount.value?.toString() ?: "\$0.00"

    fun getTipBaseText(): String = tipBaseAmount.value?.toString() ?: "\$0.00"

    fun getTipButtonText(position: Int): String = getTipText(position)

    fun getTipText(position: Int): String {
        LogInstrumentation.d(TAG, "CustomerTipVM.getTipText position=$position preCalcSize=${preCalculatedTipOptions.size}")
        // Positions at or past the list size get fixed default text, so all buttons still get a
        // label when fewer than three options exist. For example, percent 20 with the preferred
        // flag gives "20% (amount) - Preferred Tip".
        if (position < preCalculatedTipOptions.size) {
            val tip = preCalculatedTipOptions[position]
            var result = "${tip.percentAmount}% (${tip.tipAmount?.toString() ?: "\$0.00"})"
            if (tip.customerPreferred == true) {
                result = result + " - Preferred Tip"
            }
            LogInstrumentation.d(TAG, "CustomerTipVM.getTipText returning: $result (customerPreferred=${tip.customerPreferred})")
            return result
        }
        LogInstrumentation.d(TAG, "CustomerTipVM.getTipText position out of bounds, returning default")
        return "0% (\$0.00)"
    }

    fun getTipAmount(position: Int): Currency? {
        return if (position < preCalculatedTipOptions.size) {
            preCalculatedTipOptions[position].tipAmount
        } else null
    }

    fun getTipPercentage(position: Int): String {
        return if (position < preCalculatedTipOptions.size) {
            "${preCalculatedTipOptions[position].percentAmount}%"
        } else "0%"
    }

    fun selectTip(position: Int) {
        if (position < preCalculatedTipOptions.size) {
            val tip = preCalculatedTipOptions[position]
            val tipAmount = tip.tipAmount
            val tipPercentage = tip.percentAmount
            LogInstrumentation.d(TAG, "CustomerTipVM.selectTip position=$position percent=$tipPercentage amount=${tipAmount?.amount}")

            selectedTipAmount.value = tipAmount
            selectedTipPercentage.value = tip.percentAmount

            // Add tip to order
            tipAmount?.amountDouble?.let { amount ->
                LogInstrumentation.d(TAG, "CustomerTipVM.addUpdateTotalTip START amount=$amount orderId=$orderId")
                addUpdateTotalTip(amount)
            }
        }
    }

    fun selectNoTip() {
        LogInstrumentation.d(TAG, "CustomerTipVM.selectNoTip -> amount=0.0")
        selectedTipAmount.value = Currency(0.0)
        selectedTipPercentage.value = 0
        LogInstrumentation.d(TAG, "CustomerTipVM.addUpdateTotalTip START amount=0.0 orderId=$orderId")
        addUpdateTotalTip(0.0)
    }

    fun selectCustomTip() {
        LogInstrumentation.d(TAG, "CustomerTipVM.selectCustomTip - switching to custom tip mode")
        isCustomTipMode.value = true
        customTipAmount.value = Currency(0.0)
        LogInstrumentation.d(TAG, "CustomerTipVM.selectCustomTip - isCustomTipMode set to: ${isCustomTipMode.value}")
    }

    fun backFromCustomTip() {
        LogInstrumentation.d(TAG, "CustomerTipVM.backFromCustomTip - switching back to tip selection")
        isCustomTipMode.value = false
        customTipAmount.value = Currency(0.0)
    }

    fun updateCustomTipAmount(amount: Currency) {
        LogInstrumentation.d(TAG, "CustomerTipVM.updateCustomTipAmount amount=${amount.amount}")
        customTipAmount.value = amount
    }

    fun submitCustomTip() {
        val amount = customTipAmount.value ?: Currency(0.0)
        LogInstrumentation.d(TAG, "CustomerTipVM.submitCustomTip amount=${amount.amount}")
        selectedTipAmount.value = amount
        selectedTipPercentage.value = null
        // An amount of zero or less goes through selectNoTip instead. That sets the percentage to
        // 0 rather than null and sends 0.0.
        if (amount.amount > 0.0) {
            LogInstrumentation.d(TAG, "CustomerTipVM.addUpdateTotalTip START custom amount=${amount.amount} orderId=$orderId")
            addUpdateTotalTip(amount.amount)
        } else {
            selectNoTip()
        }
    }

    private fun addUpdateTotalTip(tipAmount: Double) {
        // Each call launches its own coroutine in viewModelScope, so the work stops if the
        // ViewModel is cleared.
        viewModelScope.launch {
            try {
                _addTipResult.value = Resource(NetworkState.LOADING, null, null, null)
                LogInstrumentation.d(TAG, "CustomerTipVM.addUpdateTotalTip calling repository amount=$tipAmount orderId=$orderId")
                // A null response throws here, and the catch below reports it as FAILED.
                val updatedOrder = repository.addUpdateTotalTip(orderId, tipAmount)!!
                // Posting to the shared OrderLiveData lets other observers of the order see the
                // new tip, separately from addTipResult.
                OrderLiveData.postValue(updatedOrder)
                LogInstrumentation.d(TAG, "CustomerTipVM.addUpdateTotalTip SUCCESS posted OrderLiveData id=${updatedOrder.id} hasTip=${updatedOrder.hasTip}")
                _addTipResult.value = Resource(NetworkState.LOADED, updatedOrder, null, null)
            } catch (e: Exception) {
                LogInstrumentation.e(TAG, "CustomerTipVM.addUpdateTotalTip ERROR: ${e.message}", e)
                _addTipResult.value = Resource(NetworkState.FAILED, null, e.message ?: "Failed to update tip", null)
            }
        }
    }
}
