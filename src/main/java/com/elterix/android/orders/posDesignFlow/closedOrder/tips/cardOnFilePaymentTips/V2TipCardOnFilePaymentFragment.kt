/*
 * Pays the tip on a closed order with one of the customer's stored cards. onViewCreated hands the
 * tip entry and the employee rows to TipRows, which drives the view model through TipSplitModel.
 * It then registers observers for the tip map, apply state, total, send result and card list, and
 * selects the card passed in the navigation arguments. The apply button's activated state, set by
 * updateLoading, decides whether a tap sends the payment or explains why it can't. The views are
 * lateinit, so the static helpers in the companion must only run after onViewCreated.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips.V2TipCardOnFilePaymentViewModel
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipRows
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import network.NetworkResult

/** Pays a closed order's tip with one of the customer's cards on file (the first one comes picked). */
class V2TipCardOnFilePaymentFragment : Fragment() {
    /**
     * Scoped to this fragment and built by a factory that receives it.
     */
    val viewModel: V2TipCardOnFilePaymentViewModel by viewModels { CardOnFileViewModelFactory(this) }
    /**
     * Assigned in onViewCreated; reading any of these earlier throws.
     */
    private lateinit var tipEditText: EditText
    private lateinit var rows: TipRows
    private lateinit var cards: LinearLayout
    private lateinit var applyButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.closed_order_tip_card_on_file_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaultBackNavigation()
        tipEditText = view.findViewById(R.id.closedOrderTipEditText)
        rows = TipRows(this, viewModel, view.findViewById(R.id.tippable_items_container))
        cards = view.findViewById(R.id.cards_on_file_container)
        applyButton = view.findViewById(R.id.apply_payment_button)
        // Any tip chosen on the buttons or typed in is written straight to enteredTipAmount.
        rows.bindTipEntry(view, tipEditText, viewModel.totalTippableItemsAmount, viewModel.isPackage) { viewModel.enteredTipAmount.value = it }
        viewModel.employeeTips.observe(viewLifecycleOwner, CardOnFileTipsObserver(this, 0))
        viewModel.ctaStatus.observe(viewLifecycleOwner, CardOnFileTipsObserver(this, 1))
        viewModel.totalAmount.observe(viewLifecycleOwner, CardOnFileTipsObserver(this, 2))
        viewModel.addTipOrderResult.observe(viewLifecycleOwner, CardOnFileTipsObserver(this, 3))
        viewModel.customerCreditCards.observe(viewLifecycleOwner, CardOnFileTipsObserver(this, 4))
        applyButton.setOnClickListener { onApplyClick() }
        // Selects the card from the navigation arguments through the same handler a tap on a card
        // row uses.
        OnCreditCardSelected(this).invoke(V2TipCardOnFilePaymentFragmentArgs.fromBundle(requireArguments()).customerCreditCard)
    }

    /** An active button pays the tip; otherwise the screen says why it can't. */
    private fun onApplyClick() {
        // Pays only when the button is activated and a card is selected.
        if (applyButton.isActivated && viewModel.selectedCreditCard.value != null) {
            viewModel.applyClosedOrderTip(CARD_ON_FILE)
        } else if (viewModel.enteredTipAmount.value!!.amount == 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.paymentTipTextInputLayout).error = getString(R.string.zero_tip_error)
        } else {
            Utils.showErrorToastMessage(requireActivity(), getString(R.string.tip_error))
        }
    }

    /** One row per card on file; the selected one is marked. */
    private fun displayCards(list: List<CustomerCreditCard>) {
        cards.removeAllViews()
        for (card in list) {
            val row = layoutInflater.inflate(R.layout.tip_card_on_file_row, cards, false) as TextView
            // A null number gives an empty suffix.
            val number = card.creditCard.number ?: ""
            // Shows the type name and the last four digits, or the whole number if it is shorter
            // than four.
            row.text = card.creditCard.typeName + " *" + number.takeLast(4)
            // The selected card is found by matching creditCardID.
            row.isActivated = viewModel.selectedCreditCard.value?.creditCardID == card.creditCardID
            row.setOnClickListener { OnCreditCardSelected(this).invoke(card) }
            cards.addView(row)
        }
    }

    companion object {
        /** The tip type sent for a card on file (`BKRPOSPaymentType.CARD_ON_FILE`). */
        const val CARD_ON_FILE = 3
        const val TAG = "V2TipCardOnFileFragment"

        @JvmStatic
        fun updateTipMap(fragment: V2TipCardOnFilePaymentFragment, employeeTips: HashMap<Long?, MutableLiveData<TipDistribution>>?) {
            // isEdited is false, so each row recomputes its share from the entered tip.
            employeeTips?.let { fragment.rows.display(it, false) }
        }

        @JvmStatic
        fun updateLoading(fragment: V2TipCardOnFilePaymentFragment, valid: Boolean?) {
            // Only true activates the button, and onApplyClick reads that state.
            fragment.applyButton.isActivated = valid == true
        }

        @JvmStatic
        fun updateCurrency(fragment: V2TipCardOnFilePaymentFragment, total: Currency?) {
        }

        @JvmStatic
        fun updateCards(fragment: V2TipCardOnFilePaymentFragment, cards: ArrayList<CustomerCreditCard>?) {
            // A null list clears the card rows.
            fragment.displayCards(cards ?: arrayListOf())
        }

        @JvmStatic
        fun handleResult(fragment: V2TipCardOnFilePaymentFragment, result: NetworkResult<Order>?) {
            when (result!!.status) {
                // The progress dialog is shown under TAG so the later branches can hide it by the
                // same tag.
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, TAG)
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    fragment.viewModel.order.postValue(result.data!!)
                    // Pops back to the closed order screen and keeps that screen on the stack.
                    fragment.findNavController().popBackStack(R.id.closedOrderFragment, false)
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // Shows the server's message, or a generic one when it is null; the screen
                    // stays.
                    Utils.showErrorToastMessage(fragment.requireActivity(), result.message ?: fragment.getString(R.string.something_went_wrong))
                }
                else -> {}
            }
        }
    }
}
