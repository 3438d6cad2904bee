/*
 * Takes a closed order's tip paid with a non-integrated credit card. onViewCreated binds the tip
 * field through TipRows, observes the split map, button status, total, add-tip result and chosen
 * card type, and then draws the location's card types as a grid. Tapping a card sets the view
 * model's creditCardType; that change rebuilds the whole grid so the chosen card is drawn with the
 * selected layout. The apply button's activated state decides whether a tap sends the tip with the
 * non-integrated type or explains what is missing. A successful result hands the order back and
 * pops to the closed order screen.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.nonIntCC

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.util.FragmentNavigator
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.calendar.drawer.appointment.ActionClickListener
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipRows
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import network.NetworkResult

/**
 * Tip paid with a non-integrated credit card on a closed order; the card type picked here goes to
 * the view model, which validates the tip with it.
 */
class V2TipNonIntCCPaymentFragment : Fragment() {

    /**
     * Built by V2TipNonIntCCPaymentFragmentViewModelFactory on first access and kept in this
     * fragment's ViewModelStore.
     */
    val viewModel: V2TipNonIntCCPaymentViewModel by lazy {
        ViewModelProvider(this, V2TipNonIntCCPaymentFragmentViewModelFactory(this))[V2TipNonIntCCPaymentViewModel::class.java]
    }
    private lateinit var tipEditText: EditText
    private lateinit var rows: TipRows
    /**
     * Holds the card rows; displayCards empties and refills it on every call.
     */
    private lateinit var cardTypes: LinearLayout
    private lateinit var applyButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.closed_order_tip_non_int_cc_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaultBackNavigation()
        tipEditText = view.findViewById(R.id.closedOrderTipEditText)
        rows = TipRows(this, viewModel, view.findViewById(R.id.tippable_items_container))
        cardTypes = view.findViewById(R.id.card_type_container)
        applyButton = view.findViewById(R.id.apply_payment_button)
        // The entry writes each amount to enteredTipAmount, which onApplyClick reads with !!, so
        // it must hold a value before a tap.
        rows.bindTipEntry(view, tipEditText, viewModel.totalTippableItemsAmount, viewModel.isPackage) { viewModel.enteredTipAmount.value = it }
        viewModel.employeeTips.observe(viewLifecycleOwner, NonIntCCPaymentTipsObserver(this, 0))
        viewModel.ctaStatus.observe(viewLifecycleOwner, NonIntCCPaymentTipsObserver(this, 1))
        viewModel.totalAmount.observe(viewLifecycleOwner, NonIntCCPaymentTipsObserver(this, 2))
        viewModel.addTipOrderResult.observe(viewLifecycleOwner, NonIntCCPaymentTipsObserver(this, 3))
        // The card type is observed like the rest, so the grid follows each new choice while the
        // view lives.
        viewModel.creditCardType.observe(viewLifecycleOwner, NonIntCCPaymentTipsObserver(this, 4))
        applyButton.setOnClickListener { onApplyClick() }
        // Drawn once here as well, because a LiveData observer gets no call while the card type
        // holds no value, and the cards must show before any choice.
        displayCards()
    }

    /** The location's card types, three to a row; the chosen one is drawn selected. */
    private fun displayCards() {
        // Clearing first means each rebuild replaces the grid instead of adding to it.
        cardTypes.removeAllViews()
        // The data block must be non-null; a null type list returns and leaves the container
        // empty.
        val types = FragmentNavigator.getDataBlock()!!.paymentSettings.creditCardTypes ?: return
        // The first row is inflated up front; for an empty list it is never added, so nothing
        // shows.
        var row = layoutInflater.inflate(R.layout.non_int_card_row, cardTypes, false) as LinearLayout
        types.forEachIndexed { i, type ->
            if (i != 0 && i % 3 == 0) {
                cardTypes.addView(row)
                row = layoutInflater.inflate(R.layout.non_int_card_row, cardTypes, false) as LinearLayout
            }
            // Matched by id, so a different object with the same id still counts as selected; with
            // no chosen type, no card is selected.
            val selected = viewModel.creditCardType.value?.id == type.id
            val card = layoutInflater.inflate(if (selected) R.layout.card_type_item_selcted else R.layout.card_type_item, row, false)
            // The type rides on the tag, and the click listener below carries it as well.
            card.tag = type
            card.findViewById<TextView>(R.id.card_name).text = type.name
            card.setOnClickListener(ActionClickListener(15, this, type))
            row.addView(card)
            // Only the last row, full or not, gets weightSum set to its card count (one card gives
            // 1); earlier rows keep their layout's own setting.
            if (i == types.size - 1) {
                row.weightSum = row.childCount.toFloat()
                cardTypes.addView(row)
            }
        }
    }

    /** An active button pays the tip; otherwise the screen says why it can't. */
    private fun onApplyClick() {
        // Only the activated state guards payment; when inactive, a zero amount marks the tip
        // field and any other amount shows a toast.
        if (applyButton.isActivated) {
            viewModel.applyClosedOrderTip(NON_INT_CC)
        } else if (viewModel.enteredTipAmount.value!!.amount == 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.paymentTipTextInputLayout).error = getString(R.string.zero_tip_error)
        } else {
            Utils.showErrorToastMessage(requireActivity(), getString(R.string.tip_error))
        }
    }

    companion object {
        /** The tip type sent for a non-integrated card (`BKRPOSPaymentType.NON_INT_CC`). */
        const val NON_INT_CC = 0
        const val TAG = "V2TipNonIntCCFragment"

        @JvmStatic
        fun onCardTypeSelected(fragment: V2TipNonIntCCPaymentFragment, type: PaymentSettings.CreditCardType, view: View) {
            // setValue must run on the main thread; the grid is then rebuilt through the
            // creditCardType observer.
            fragment.viewModel.creditCardType.value = type
        }

        @JvmStatic
        fun onCreditCardTypeChanged(fragment: V2TipNonIntCCPaymentFragment, type: PaymentSettings.CreditCardType?) {
            // The whole grid is redrawn instead of toggling two cards, so the selected layout
            // always matches the current value.
            fragment.displayCards()
        }

        @JvmStatic
        fun onEmployeeTipsMapChanged(fragment: V2TipNonIntCCPaymentFragment, employeeTips: HashMap<Long?, MutableLiveData<TipDistribution>>?) {
            // A null map leaves the rows untouched.
            employeeTips?.let { fragment.rows.display(it, false) }
        }

        @JvmStatic
        fun onTotalAmountChanged(fragment: V2TipNonIntCCPaymentFragment, total: Currency?) {
        }

        @JvmStatic
        fun onCtaStatusChanged(fragment: V2TipNonIntCCPaymentFragment, valid: Boolean?) {
            // null counts as false.
            fragment.applyButton.isActivated = valid == true
        }

        @JvmStatic
        fun onAddTipOrderResult(fragment: V2TipNonIntCCPaymentFragment, result: NetworkResult<Order>?) {
            // A null result throws; states other than the three below are ignored.
            when (result!!.status) {
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, TAG)
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    // postValue delivers the order later on the main thread; inclusive false keeps
                    // closedOrderFragment and drops what lies above it.
                    fragment.viewModel.order.postValue(result.data!!)
                    fragment.findNavController().popBackStack(R.id.closedOrderFragment, false)
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // Uses the generic message when the result has none.
                    Utils.showErrorToastMessage(fragment.requireActivity(), result.message ?: fragment.getString(R.string.something_went_wrong))
                }
                else -> {}
            }
        }
    }
}
