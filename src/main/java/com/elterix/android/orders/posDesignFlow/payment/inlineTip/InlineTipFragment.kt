/*
 * Binds a row of tip options to InlineTipViewModel. The four icons select positions 0 to 3, where
 * 3 is the custom tip. Each tip emission redraws the row and passes its amount and editable flag
 * to the host's listener. The shared POS order is copied into the view model whenever it is
 * non-null, and the root view's visibility follows isDisplayed. The class is open, and its view
 * model is protected so subclasses can reach it.
 */
package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.bookerandroid.R

/**
 * Row of pre-calculated tips (three presets and the customer's custom tip) hosted as a child fragment
 * under R.id.inlineTipFragment. The chosen tip is handed to the host through setOnTipSelected.
 */
open class InlineTipFragment : Fragment() {

    val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    protected val inlineTipViewModel: InlineTipViewModel by viewModels { InlineTipViewModelFactory(this) }

    /**
     * Holds one listener at a time and starts as TipSelectedListener. setOnTipSelected replaces
     * it.
     */
    private var onTipSelected: (Currency?, Boolean) -> Unit = TipSelectedListener

    fun setOnTipSelected(listener: (Currency?, Boolean) -> Unit) {
        onTipSelected = listener
    }

    /**
     * The value is kept in the view model, and the observer in onViewCreated turns it into the
     * root view's visibility.
     */
    fun setDisplayed(displayed: Boolean) {
        inlineTipViewModel.isDisplayed.value = displayed
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.inline_tip_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = inlineTipViewModel
        val tipLayouts = listOf<View>(view.findViewById(R.id.tipLayout1), view.findViewById(R.id.tipLayout2),
                view.findViewById(R.id.tipLayout3), view.findViewById(R.id.customTipFrame))
        val tipTitles = listOf<TextView>(view.findViewById(R.id.tipTitle1), view.findViewById(R.id.tipTitle2), view.findViewById(R.id.tipTitle3))
        val tipAmounts = listOf<TextView>(view.findViewById(R.id.tipAmount1), view.findViewById(R.id.tipAmount2), view.findViewById(R.id.tipAmount3))
        val customTipAmount = view.findViewById<TextView>(R.id.customTipAmount)
        val tipBaseLabel = view.findViewById<TextView>(R.id.tipBaseLabel)
        // Icon positions match tipLayouts, so position 3 selects the custom frame.
        listOf<ImageView>(view.findViewById(R.id.tipIcon1), view.findViewById(R.id.tipIcon2),
                view.findViewById(R.id.tipIcon3), view.findViewById(R.id.customTipIcon))
                .forEachIndexed { position, icon -> icon.setOnClickListener { viewModel.selectTip(position) } }

        // Reads the view model again on each call, so redraws pick up changed options and a
        // changed custom tip.
        fun showOptions() {
            // take(3) leaves out the custom frame. A missing option hides its layout. Example:
            // with 2 options, the third layout is GONE.
            tipLayouts.take(3).forEachIndexed { index, layout ->
                val option = viewModel.preCalculatedTipOptions.getOrNull(index)
                layout.visibility = if (option == null) View.GONE else View.VISIBLE
                if (option != null) {
                    tipTitles[index].text = viewModel.getPercentage(option)
                    tipAmounts[index].text = option.tipAmount?.toString()
                }
            }
            customTipAmount.text = viewModel.customCustomerTip?.toString()
            // The custom frame shows only when the customer has a custom tip.
            tipLayouts[3].visibility = if (viewModel.hasCustomCustomerTip) View.VISIBLE else View.GONE
            tipBaseLabel.text = getString(R.string.intended_tipping_based_on, viewModel.order.calculatedTipAmountBase)
            tipBaseLabel.visibility = if (viewModel.displayTipBasedOn) View.VISIBLE else View.GONE
        }

        showOptions()
        viewModel.isDisplayed.observe(viewLifecycleOwner) { view.visibility = if (it == true) View.VISIBLE else View.GONE }
        // Only the layout whose index equals the position is marked selected; a position outside 0
        // to 3 selects none.
        viewModel.selectedPosition.observe(viewLifecycleOwner) { position ->
            tipLayouts.forEachIndexed { index, layout -> layout.isSelected = index == position }
        }
        // The row is redrawn before the host is told, so the shown amounts match the callback.
        viewModel.tip.observe(viewLifecycleOwner) {
            showOptions()
            onTipSelected(it.tipAmount, it.isEditable)
        }
        // A null order is ignored and the view model keeps the last one.
        posViewModel.order.observe(viewLifecycleOwner) { order ->
            if (order != null) viewModel.orderLiveData.value = order
        }
    }
}
