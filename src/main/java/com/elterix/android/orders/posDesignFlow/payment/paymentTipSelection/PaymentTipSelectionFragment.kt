package com.elterix.android.orders.posDesignFlow.payment.paymentTipSelection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.viewModels
import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.Currency
import com.elterix.bookerandroid.R
import livedata.OrderLiveData
import org.koin.android.ext.android.getKoinScope

/**
 * The tip choices of the v2 payment-method picker, hosted as its child under
 * R.id.paymentTipSelectionFragment: up to three pre-calculated tips, no tip, and custom (the host's
 * tip field). A chosen tip is sent to the order by [tipViewModel] and handed to the host through
 * [setOnTipSelected].
 */
class PaymentTipSelectionFragment : Fragment() {

    val tipViewModel: PaymentTipSelectionViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PaymentTipSelectionViewModel(OrderLiveData.value!!, getKoinScope().get<BookerRepository>()) as T
        }
    }

    fun setOnTipSelected(listener: (Currency?, Boolean) -> Unit) {
        tipViewModel.onTipSelected = listener
    }

    fun setDisplayed(displayed: Boolean) {
        tipViewModel.isDisplayed = displayed
        tipViewModel.isDisplayedLiveData.value = displayed
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.payment_tip_selection_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val options = listOf<Button>(view.findViewById(R.id.tip_option_1), view.findViewById(R.id.tip_option_2),
            view.findViewById(R.id.tip_option_3))
        val none = view.findViewById<Button>(R.id.tip_option_none)
        val custom = view.findViewById<Button>(R.id.tip_option_custom)

        fun showOptions() {
            options.forEachIndexed { index, button ->
                val option = tipViewModel.preCalculatedTipOptions.getOrNull(index)
                button.visibility = if (option == null) View.GONE else View.VISIBLE
                if (option != null) {
                    button.text = getString(R.string.payment_tip_option, tipViewModel.getPercentage(option),
                        option.tipAmount?.toString() ?: "")
                }
            }
        }

        showOptions()
        options.forEachIndexed { index, button -> button.setOnClickListener { tipViewModel.selectTip(index) } }
        none.setOnClickListener { tipViewModel.selectTip(PaymentTipSelectionViewModel.NONE) }
        custom.setOnClickListener { tipViewModel.selectTip(PaymentTipSelectionViewModel.CUSTOM) }

        tipViewModel.isDisplayedLiveData.observe(viewLifecycleOwner) {
            view.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        tipViewModel.selectedPosition.observe(viewLifecycleOwner) { position ->
            options.forEachIndexed { index, button -> button.isSelected = index == position }
            none.isSelected = position == PaymentTipSelectionViewModel.NONE
            custom.isSelected = position == PaymentTipSelectionViewModel.CUSTOM
        }
        // The options follow the order (its tip base changes with payments and tips).
        OrderLiveData.observe(viewLifecycleOwner) { order ->
            if (order != null) {
                tipViewModel.updateOrder(order)
                showOptions()
            }
        }
    }

    // The view model outlives the view: its tip result is handed once, not again to the picker's
    // next view (it would put back the order from before the payments made since).
    override fun onDestroyView() {
        super.onDestroyView()
        tipViewModel.addTipResult.value = null
    }
}
