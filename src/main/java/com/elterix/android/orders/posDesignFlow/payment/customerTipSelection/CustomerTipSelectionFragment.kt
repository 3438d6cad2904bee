/*
 * Connects the tip buttons to CustomerTipSelectionViewModel and reacts to two of its LiveData.
 * isCustomTipMode swaps the preset layout for the custom-amount layout. addTipResult disables
 * every button while a request loads. On success it stores the selected amount and goes to the
 * thank-you screen, and on failure it shows a toast. The view model is built from the shared POS
 * view model's current order, so that order must be set before the view model is first read.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerTipSelection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

/**
 * The tip screen the staff hands to the customer from the payment picker: the order's three
 * pre-calculated tips, no tip, or a custom amount. The chosen tip becomes the order's total tip
 * (`addUpdateTotalTip`), is handed back to the picker under `selected_tip_amount` in this screen's
 * own back-stack entry (the entry the picker observes right after opening it), and the thank-you
 * screen follows. Shown as a full-screen dialog, so the picker underneath keeps its view and its
 * observer while the customer chooses.
 */
class CustomerTipSelectionFragment : DialogFragment() {

    private val args: CustomerTipSelectionFragmentArgs by navArgs()
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * The factory runs on first access, and the order is unwrapped with !!. posViewModel.order
     * must therefore be non-null when onViewCreated first reads the view model.
     */
    private val viewModel: CustomerTipSelectionViewModel by viewModels {
        CustomerTipSelectionViewModelFactory(posViewModel.order.value!!, this)
    }

    /**
     * Both values come from the navigation arguments this screen was opened with.
     */
    val orderId: Long
        get() = args.orderId

    val orderTotal: Currency
        get() = args.orderTotal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog title; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then. MATCH_PARENT in both directions
        // makes it full screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.customer_tip_selection_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selectionLayout = view.findViewById<View>(R.id.customer_tip_selection_layout)
        val customLayout = view.findViewById<View>(R.id.customer_custom_tip_layout)
        val tipButtons = listOf<Button>(
            view.findViewById(R.id.customer_tip_option_1),
            view.findViewById(R.id.customer_tip_option_2),
            view.findViewById(R.id.customer_tip_option_3),
        )
        val noTip = view.findViewById<Button>(R.id.customer_tip_none)
        val customTip = view.findViewById<Button>(R.id.customer_tip_custom)
        val customTipEditText = view.findViewById<EditText>(R.id.customer_custom_tip_edit_text)
        val customTipBack = view.findViewById<Button>(R.id.customer_custom_tip_back)
        val customTipSubmit = view.findViewById<Button>(R.id.customer_custom_tip_submit)
        // Every button, including the custom-tip ones, is disabled together while a request loads.
        val buttons = tipButtons + listOf(noTip, customTip, customTipBack, customTipSubmit)

        view.findViewById<TextView>(R.id.customer_tip_subtotal).text =
            getString(R.string.customer_tip_subtotal, viewModel.getSubtotalText())
        view.findViewById<TextView>(R.id.customer_tip_base).text =
            getString(R.string.customer_tip_base, viewModel.getTipBaseText())

        // Buttons beyond the number of presets are hidden. Example: with 2 pre-calculated options
        // the third button is GONE. Each button passes its own position to selectTip.
        tipButtons.forEachIndexed { position, button ->
            button.visibility = if (position < viewModel.preCalculatedTipOptions.size) View.VISIBLE else View.GONE
            button.text = viewModel.getTipButtonText(position)
            button.setOnClickListener { viewModel.selectTip(position) }
        }
        noTip.setOnClickListener { viewModel.selectNoTip() }
        customTip.setOnClickListener { viewModel.selectCustomTip() }
        customTipBack.setOnClickListener { viewModel.backFromCustomTip() }
        customTipSubmit.setOnClickListener { viewModel.submitCustomTip() }
        // The watcher formats the field as currency and passes the amount to the view model on
        // each change.
        customTipEditText.addTextChangedListener(CurrencyTextWatcher(customTipEditText) {
            viewModel.updateCustomTipAmount(it)
        })

        // A null value counts as preset mode. Entering custom mode pre-fills the field with the
        // current custom amount, or 0.0 when there is none.
        viewModel.isCustomTipMode.observe(viewLifecycleOwner) { custom ->
            selectionLayout.visibility = if (custom == true) View.GONE else View.VISIBLE
            customLayout.visibility = if (custom == true) View.VISIBLE else View.GONE
            if (custom == true) customTipEditText.setText((viewModel.customTipAmount.value ?: Currency(0.0)).toString())
        }

        viewModel.addTipResult.observe(viewLifecycleOwner) { result ->
            buttons.forEach { it.isEnabled = result.state != NetworkState.LOADING }
            when (result.state) {
                NetworkState.LOADED -> {
                    val navController = findNavController()
                    // Written before navigating, with 0.0 when no tip amount is selected, so the
                    // picker always reads a value.
                    navController.getBackStackEntry(R.id.customerTipSelectionFragment)
                        .savedStateHandle["selected_tip_amount"] = viewModel.selectedTipAmount.value ?: Currency(0.0)
                    navController.navigate(CustomerTipSelectionFragmentDirections.actionCustomerTipSelectionFragmentToTipThankYouFragment())
                }
                NetworkState.FAILED -> Utils.showErrorToastMessage(
                    requireActivity(),
                    result.message ?: getString(R.string.something_went_wrong),
                )
                else -> Unit
            }
        }
    }
}
