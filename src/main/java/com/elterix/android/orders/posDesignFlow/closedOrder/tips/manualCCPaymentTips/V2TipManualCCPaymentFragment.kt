/*
 * Takes a closed order's tip paid with a card typed in by hand. Two view models work side by side:
 * the tip view model holds the amount, split and add-tip request, and CreditCardEntryViewModel
 * receives each card field as it is typed and reports the number, per-field errors and a validity
 * flag. onViewCreated binds the tip entry and the card form, observes both view models, and joins
 * the card validity and the tip status into one MediatorLiveData that drives the apply button. A
 * tap with the button active sends the tip with the card; otherwise the card view model is asked
 * for errors and the tip field or a toast explains the rest.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.util.AppUtils
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipRows
import com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard.CreditCardEntryViewModel
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import common.Event
import network.NetworkResult

/**
 * Tip paid with a card typed in on a closed order: the card form's entry goes to the keyed-card
 * view model, and the tip can be paid once both the card and the split are valid.
 */
class V2TipManualCCPaymentFragment : Fragment() {

    /**
     * Built by V2TipManualCCPaymentFragmentViewModelFactory on first access and kept in this
     * fragment's ViewModelStore.
     */
    val viewModel: V2TipManualCCPaymentViewModel by lazy {
        ViewModelProvider(this, V2TipManualCCPaymentFragmentViewModelFactory(this))[V2TipManualCCPaymentViewModel::class.java]
    }
    /**
     * Uses the default factory and the same store, so both view models live and die with this
     * fragment.
     */
    val ccViewModel: CreditCardEntryViewModel by lazy {
        ViewModelProvider(this)[CreditCardEntryViewModel::class.java]
    }
    private lateinit var tipEditText: EditText
    private lateinit var applyButton: TextView
    private lateinit var rows: TipRows

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.closed_order_tip_manual_cc_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaultBackNavigation()
        tipEditText = view.findViewById(R.id.closedOrderTipEditText)
        applyButton = view.findViewById(R.id.apply_payment_button)
        rows = TipRows(this, viewModel, view.findViewById(R.id.tippable_items_container))
        // Each amount the entry reports lands in enteredTipAmount, which onApplyClick reads with
        // !!, so it must hold a value before a tap.
        rows.bindTipEntry(view, tipEditText, viewModel.totalTippableItemsAmount, viewModel.isPackage) { viewModel.enteredTipAmount.value = it }
        // Bound after the tip entry; every card edit from here on goes to ccViewModel.
        bindCardForm(view)
        viewModel.addTipOrderResult.observe(viewLifecycleOwner, ManualCCPaymentTipsObserver(this, 0))
        viewModel.employeeTips.observe(viewLifecycleOwner, ManualCCPaymentTipsObserver(this, 1))
        viewModel.totalAmount.observe(viewLifecycleOwner, ManualCCPaymentTipsObserver(this, 2))
        // The card number and each field's error are observed on the view lifecycle, so they stop
        // with the view and restart on the next onViewCreated.
        ccViewModel.cardNumber.observe(viewLifecycleOwner, ManualCCPaymentTipsObserver(this, 3))
        ccViewModel.nameOnCardError.observe(viewLifecycleOwner, ManualCCPaymentTipsObserver(this, 4))
        ccViewModel.cardNumberError.observe(viewLifecycleOwner, ManualCCPaymentTipsObserver(this, 5))
        ccViewModel.expirationError.observe(viewLifecycleOwner, ManualCCPaymentTipsObserver(this, 6))
        ccViewModel.cvvError.observe(viewLifecycleOwner, ManualCCPaymentTipsObserver(this, 7))
        // The tip can be paid only when the card entry and the tip split are both valid.
        val isValid = MediatorLiveData<Boolean>()
        // A MediatorLiveData watches its sources only while it is itself observed, so these two
        // sources feed it only once the observe call below is active.
        isValid.addSource(ccViewModel.isValid, FunctionObserver(CtaStatusValidity(isValid, this)))
        isValid.addSource(viewModel.ctaStatus, FunctionObserver(CcValidityUpdater(isValid, this)))
        // Only this combined flag is observed here; the two source flags are never observed on
        // their own in this fragment.
        isValid.observe(viewLifecycleOwner, ManualCCPaymentTipsObserver(this, 8))
        applyButton.setOnClickListener { onApplyClick() }
    }

    /** Each field of the card form goes to the card entry view model as it is typed. */
    private fun bindCardForm(view: View) {
        view.findViewById<EditText>(R.id.cc_name_on_card_edit_text).addTextChangedListener(object : TextChangedListener {
            override fun afterTextChanged(s: Editable) {
                // Card digits typed as the name are refused and never kept as the name.
                if (AppUtils.isValidCardNumber(s.toString())) {
                    // While the text passes the card check the field shows the caution; once it
                    // stops passing, the error is cleared and the text is stored as typed.
                    layout(R.id.cc_name_on_card_layout).error = getString(R.string.caution_sensitive_credit_card_details_detected)
                    ccViewModel.nameOnCard.value = null
                } else {
                    layout(R.id.cc_name_on_card_layout).error = null
                    ccViewModel.nameOnCard.value = s.toString()
                }
            }
        })
        view.findViewById<EditText>(R.id.cc_number_edit_text).addTextChangedListener(object : TextChangedListener {
            override fun afterTextChanged(s: Editable) {
                // Each field's error is cleared on every edit, so a shown error lasts only until
                // that field changes.
                layout(R.id.cc_number_layout).error = null
                ccViewModel.setCardNumber(s.toString())
            }
        })
        view.findViewById<EditText>(R.id.cc_expiration_edit_text).addTextChangedListener(object : TextChangedListener {
            override fun afterTextChanged(s: Editable) {
                layout(R.id.cc_expiration_layout).error = null
                // "1230" and "12/30" both read as December 2030 ("MM/YY").
                val digits = s.toString().replace("[^0-9]".toRegex(), "")
                ccViewModel.setExpiration(if (digits.length == 4) digits.substring(0, 2) + "/" + digits.substring(2) else s.toString())
            }
        })
        view.findViewById<EditText>(R.id.cc_cvv_edit_text).addTextChangedListener(object : TextChangedListener {
            override fun afterTextChanged(s: Editable) {
                layout(R.id.cc_cvv_layout).error = null
                // The security code is stored as typed, with no reformatting.
                ccViewModel.cvv.value = s.toString()
            }
        })
        view.findViewById<EditText>(R.id.cc_postal_code_edit_text).addTextChangedListener(object : TextChangedListener {
            override fun afterTextChanged(s: Editable) {
                // No error layout is cleared for the postal code; it is only stored.
                ccViewModel.postalCode.value = s.toString()
            }
        })
    }

    /**
     * requireView throws once the view is gone, so this helper and every caller only work between
     * onViewCreated and onDestroyView.
     */
    private fun layout(id: Int): TextInputLayout = requireView().findViewById(id)

    /** An active button pays the tip with the card typed in; otherwise the screen says why it can't. */
    private fun onApplyClick() {
        // An activated button means the combined flag was true; creditCard must then hold a card,
        // as the !! requires, and the return skips the checks below.
        if (applyButton.isActivated) {
            viewModel.applyClosedOrderTip(MANUAL_CC, ccViewModel.creditCard.value!!)
            return
        }
        // On a failed tap the card view model is asked for its errors first; then a zero tip marks
        // the tip field, a tip status that is not true adds a toast, and a valid split with a bad
        // card shows no toast at all.
        ccViewModel.getErrors()
        if (viewModel.enteredTipAmount.value!!.amount == 0.0) {
            layout(R.id.paymentTipTextInputLayout).error = getString(R.string.zero_tip_error)
        } else if (viewModel.ctaStatus.value != true) {
            Utils.showErrorToastMessage(requireActivity(), getString(R.string.tip_error))
        }
    }

    private fun showError(layoutId: Int, error: Event<Int>?) {
        // A null event or null content clears the field's error; otherwise the string resource it
        // holds is shown.
        layout(layoutId).error = error?.peekContent()?.let { getString(it) }
    }

    companion object {
        /** The tip type sent for a card typed in (`BKRPOSPaymentType.MANUAL_CC`). */
        const val MANUAL_CC = 1
        const val TAG = "V2TipManualCCFragment"

        @JvmStatic
        fun onEmployeeTipsMapChanged(fragment: V2TipManualCCPaymentFragment, employeeTips: HashMap<Long?, MutableLiveData<TipDistribution>>?) {
            employeeTips?.let { fragment.rows.display(it, false) }
        }

        @JvmStatic
        fun onTotalAmountChanged(fragment: V2TipManualCCPaymentFragment, total: Currency?) {
        }

        /** The card's brand icon follows the number typed; an unknown number shows the plain card. */
        @JvmStatic
        fun onCardDataChanged(fragment: V2TipManualCCPaymentFragment, cardNumber: String?) {
            // Starts from the plain card icon, which also stays for a null number.
            var icon = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_credit_card)
            if (cardNumber != null) {
                // Each key is a pattern that must match the whole number, and a later match
                // replaces an earlier one, so with overlapping patterns the last key in the map's
                // order wins.
                AppUtils.getCardTypeIcons().keys.forEach {
                    if (it.toRegex().matches(cardNumber)) icon = ContextCompat.getDrawable(fragment.requireContext(), AppUtils.getCardTypeIcons()[it]!!)
                }
            }
            // Needs the view, so it only works while the view exists.
            fragment.requireView().findViewById<ImageView>(R.id.cc_card_type_icon_image_view).setImageDrawable(icon)
        }

        /** The name on card is missing. */
        @JvmStatic
        fun onEventReceived(fragment: V2TipManualCCPaymentFragment, error: Event<Int>?) =
            fragment.showError(R.id.cc_name_on_card_layout, error)

        /** The card number is missing. */
        @JvmStatic
        fun onCancelEventReceived(fragment: V2TipManualCCPaymentFragment, error: Event<Int>?) =
            fragment.showError(R.id.cc_number_layout, error)

        /** The expiration is missing or past. */
        @JvmStatic
        fun onErrorEventReceived(fragment: V2TipManualCCPaymentFragment, error: Event<Int>?) =
            fragment.showError(R.id.cc_expiration_layout, error)

        /** The security code is missing. */
        @JvmStatic
        fun onSuccessEventReceived(fragment: V2TipManualCCPaymentFragment, error: Event<Int>?) =
            fragment.showError(R.id.cc_cvv_layout, error)

        @JvmStatic
        fun onCtaStatusChanged(fragment: V2TipManualCCPaymentFragment, valid: Boolean?) {
            // A null flag counts as invalid.
            fragment.applyButton.isActivated = valid == true
        }

        @JvmStatic
        fun onAddTipOrderResult(fragment: V2TipManualCCPaymentFragment, result: NetworkResult<Order>?) {
            // A null result throws; states other than the three below are ignored.
            when (result!!.status) {
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, TAG)
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    // postValue delivers the order later on the main thread; inclusive false keeps
                    // closedOrderFragment and removes everything above it.
                    fragment.viewModel.order.postValue(result.data!!)
                    fragment.findNavController().popBackStack(R.id.closedOrderFragment, false)
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // A failed card tip falls back to the card processing message rather than the
                    // generic message the other tip screens use.
                    Utils.showErrorToastMessage(fragment.requireActivity(), result.message ?: fragment.getString(R.string.processing_cc_error))
                }
                else -> {}
            }
        }
    }
}
