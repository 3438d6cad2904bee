/*
 * Collects a manually typed credit card, a tip and a payment amount for the current order, then
 * submits the payment. Text watchers push each field into CreditCardEntryViewModel or
 * ManuallyEnteredCreditCardPaymentViewModel. Observers on those view models' LiveData write
 * errors, the card-type icon, balance labels and button text back into the view. A click on the
 * apply button either navigates to a signature screen with the card details (V1 locations) or
 * calls applyPayment. The progress of that payment then drives the progress dialog and the
 * navigation away from this screen.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import com.elterix.android.orders.posDesignFlow.payment.isV1
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.orders.posDesignFlow.payment.vantive.VantivePaymentParams
import com.elterix.bookerandroid.R
import common.Event
import network.NetworkResult
import databinding.ManuallyEnteredPaymentFragmentBinding
import org.koin.android.ext.android.get
import app.util.AppUtils
import session.AppSession

class ManuallyEnteredCreditCardPaymentFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window throws
     * a NullPointerException, including from a watcher or observer callback that runs after the
     * view is gone.
     */
    private var _binding: ManuallyEnteredPaymentFragmentBinding? = null
    private val binding get() = _binding!!

    val args by navArgs<ManuallyEnteredCreditCardPaymentFragmentArgs>()

    /**
     * Scoped to the orders_navigation graph, so the order read here is shared with the other
     * screens of that graph rather than owned by this fragment.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * A custom factory is needed because the view model takes a BookerRepository, which is fetched
     * from Koin. Because the delegate is lazy, the instance is first created in onViewCreated, and
     * it is kept per fragment.
     */
    private val viewModel: ManuallyEnteredCreditCardPaymentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ManuallyEnteredCreditCardPaymentViewModel(
                    this@ManuallyEnteredCreditCardPaymentFragment.get<BookerRepository>()
                ) as T
            }
        }).get(ManuallyEnteredCreditCardPaymentViewModel::class.java)
    }

    /**
     * Uses the default provider, so CreditCardEntryViewModel is built without arguments and is
     * scoped to this fragment.
     */
    private val ccViewModel: CreditCardEntryViewModel by lazy {
        ViewModelProvider(this).get(CreditCardEntryViewModel::class.java)
    }

    private val postalCodeTextWatcher = object : TextChangedListener {
        override fun afterTextChanged(editable: Editable) {
            ccViewModel.postalCode.value = editable.toString()
        }
    }

    private val nameOnCardTextWatcher = object : TextChangedListener {
        override fun afterTextChanged(editable: Editable) {
            // Text that passes the card-number check is treated as a card number typed into the
            // name field: an error is shown and nameOnCard is set to null, so that text is never
            // stored as the name.
            if (AppUtils.isValidCardNumber(editable.toString())) {
                binding.ccManualEntryLayout.ccNameOnCardLayout.error =
                    getString(R.string.caution_sensitive_credit_card_details_detected)
                ccViewModel.nameOnCard.value = null
            } else {
                binding.ccManualEntryLayout.ccNameOnCardLayout.error = null
                ccViewModel.nameOnCard.value = editable.toString()
            }
        }
    }

    private val cvvTextWatcher = object : TextChangedListener {
        override fun afterTextChanged(editable: Editable) {
            binding.ccManualEntryLayout.ccCvvLayout.error = null
            ccViewModel.cvv.value = editable.toString()
        }
    }

    private val cardNumberWatcher = object : TextChangedListener {
        override fun afterTextChanged(s: Editable?) {
            binding.ccManualEntryLayout.ccNumberLayout.error = null
            // The raw text is stored before the length check. When it is truncated below, setText
            // runs this watcher again and the shorter text replaces it.
            ccViewModel.setCardNumber(s.toString())
            val cardNumber = s.toString()

            // Numbers of 10 characters or fewer skip the length check. Example: 17 digits that
            // match no pattern keep maxLength 16, so the text is cut to 16 and focus moves to the
            // expiration field.
            if (cardNumber.length > 10) {
                var maxLength = 16

                // Each key is used as a regex. The loop does not break, so when several keys
                // match, the last one matched in iteration order sets maxLength.
                for (key in AppUtils.getCardLengths().keys) {
                    if (key.toRegex().matches(cardNumber)) {
                        maxLength = AppUtils.getCardLengths()[key]!!
                    }
                }

                // Reaching exactly maxLength only moves focus; the text is rewritten only when it
                // is longer than maxLength.
                if (cardNumber.length >= maxLength) {
                    if (cardNumber.length > maxLength) {
                        binding.ccManualEntryLayout.ccNumberEditText.setText(cardNumber.substring(0, maxLength))
                    }
                    binding.ccManualEntryLayout.ccNumberEditText.clearFocus()
                    binding.ccManualEntryLayout.ccExpirationEditText.requestFocus()
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    @SuppressLint("SetTextI18n")
    private val expirationTextWatcher = object : TextChangedListener {
        // Shared across calls: the text this watcher last wrote or accepted, compared against each
        // new change.
        var lastText: String? = null

        override fun afterTextChanged(editable: Editable) {
            binding.ccManualEntryLayout.ccExpirationLayout.error = null

            // The formatter rewrites its own field, and setText runs this watcher again. lastText keeps
            // the text last written, so a repeat call with that same text returns here instead of
            // looping.
            if (lastText != null && editable.toString() == lastText) {
                return
            }

            // The first change seeds lastText, so the early return above can only trigger from the
            // second change on.
            if (lastText == null) {
                lastText = editable.toString()
            }
            // Any exception during formatting is caught and printed, leaving the field as the user
            // typed it.
            try {
                val textToFormat = editable.toString()
                // Non-digits are stripped first, so a slash typed anywhere is dropped before one
                // is reinserted after the second digit. Example: "1/2" becomes "12", which
                // rebuilds to "12/".
                val newString = textToFormat.replace("[^0-9]".toRegex(), "")
                if (newString.length > 1) {
                    // Trace for typing "1225": the digits are "1225", date becomes "12/25", focus
                    // moves to CVV, and setExpiration gets "12/25". setText then re-enters the
                    // watcher, which returns early because the text equals lastText.
                    var date = newString.substring(0, 2) + "/" + newString.subSequence(2, newString.length)
                    // When the user deletes the slash the formatter added, "12/" becomes "12",
                    // which rebuilds to the stored "12/". Only lastText is updated here, so the slash
                    // stays deleted.
                    if (lastText == date) {
                        lastText = editable.toString()
                        return
                    }
                    // Digits past the fourth are dropped, for example "12/256" becomes "12/25".
                    // Focus jumps to CVV every time a full five-character date is formed.
                    if (date.length >= 5) {
                        date = date.substring(0, 5)
                        binding.ccManualEntryLayout.ccExpirationEditText.clearFocus()
                        binding.ccManualEntryLayout.ccCvvEditText.requestFocus()
                    }
                    // a trailing "/" typed by the user is removed again
                    if (date == editable.toString() && editable.toString()[editable.length - 1] == '/') {
                        lastText = date.substring(0, date.length - 1)
                        binding.ccManualEntryLayout.ccExpirationEditText.setText(lastText)
                        binding.ccManualEntryLayout.ccExpirationEditText.setSelection(lastText!!.length)
                        ccViewModel.setExpiration(lastText!!)
                        return
                    }
                    ccViewModel.setExpiration(date)
                    lastText = date
                    binding.ccManualEntryLayout.ccExpirationEditText.setText(lastText)
                    binding.ccManualEntryLayout.ccExpirationEditText.setSelection(lastText!!.length)
                } else {
                    // With fewer than two digits nothing is formatted or sent to setExpiration;
                    // the text is only remembered.
                    lastText = editable.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Created in onViewCreated, because each one wraps an EditText from the binding.
     */
    private var tipAmountTextWatcher: CurrencyTextWatcher? = null
    private var paymentAmountTextWatcher: CurrencyTextWatcher? = null

    private fun updateTipAmount(amount: Currency?) {
        viewModel.tipAmount.value = amount
    }

    /**
     * peekContent reads the event without consuming it, so the error is shown again each time the
     * observer fires. A null event or null id clears the error.
     */
    private fun showNameOnCardError(error: Event<Int?>?) {
        val errorId = error?.peekContent()
        binding.ccManualEntryLayout.ccNameOnCardLayout.error = errorId?.let { getString(it) }
    }

    /**
     * LOADING shows the progress dialog under TAG, and LOADED and FAILED hide it by the same TAG.
     * Other states are ignored.
     */
    private fun onPaymentStateChanged(payment: NetworkResult<*>?) {
        when (payment!!.state) {
            NetworkState.LOADED -> {
                // A LOADED result's data must be an Order. Status id 2 leads to the closed-order
                // screen; any other status pops back one screen.
                if ((payment.data as Order).status.id.toInt() != 2) {
                    findNavController().navigateUp()
                } else {
                    findNavController().navigate(
                        ManuallyEnteredCreditCardPaymentFragmentDirections
                            .actionManuallyEnteredCreditCardPaymentFragmentToClosedOrderFragment()
                    )
                }
                ProgressDialogFragment.hide(TAG)
            }

            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)
                // Order-state errors are handed to the shared POSViewModel; every other failure
                // only shows a processing-error toast.
                if (isOrderStateError(payment.error?.cause)) {
                    posViewModel.handleOrderStateError()
                } else {
                    Utils.showErrorToastMessage(
                        requireActivity(),
                        getString(R.string.processing_cc_error)
                    )
                }
            }

            NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                requireActivity().supportFragmentManager,
                TAG
            )
            else -> {}
        }
    }

    /**
     * Observes totalAmount. On V1 locations the button always reads take payment. Otherwise the
     * current payment amount is compared with the order's remaining balance after reserved
     * payment: 20 against 50 due shows the charge text with the amount, and 50 or more shows
     * complete order.
     */
    private fun updateActionButtonText(amount: Currency?) {
        binding.paymentBalanceChangeAmount.text = amount.toString()

        var totalDueAmount: Double? = posViewModel.order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount

        binding.applyPaymentButton.text =
            if (FeatureSettings.getLocationFeatureSettings().isV1()) {
                getString(R.string.take_payment)
            } else if (viewModel.paymentAmount.value!!.amount < totalDueAmount!!) {
                getString(R.string.charge_payment_button_text, amount.toString())
            } else {
                getString(R.string.complete_order)
            }
    }

    /**
     * The save-card checkbox is shown and activated only when the order has a customer.
     */
    private fun updateCustomerVisibility(order: Order?) {
        val customerDetailsVisible = order?.customer != null
        binding.saveCardCheck.visibility = if (customerDetailsVisible) View.VISIBLE else View.GONE
        binding.saveCardCheck.isActivated = customerDetailsVisible
    }

    private fun updateApplyButtonState(isValid: Boolean?) {
        // A null validity counts as invalid.
        binding.applyPaymentButton.isActivated = isValid ?: false
    }

    private fun showCardNumberError(error: Event<Int?>?) {
        val errorId = error?.peekContent()
        binding.ccManualEntryLayout.ccNumberLayout.error = errorId?.let { getString(it) }
    }

    /**
     * The button uses isActivated rather than isEnabled, so clicks arrive even while it is
     * inactive. getErrors runs on every click, before the activation check.
     */
    private fun onApplyPaymentClicked(view: View) {
        ccViewModel.getErrors()

        if (view.isActivated) {
            if (FeatureSettings.getLocationFeatureSettings().isV1()) {
                findNavController().navigate(
                    ManuallyEnteredCreditCardPaymentFragmentDirections
                        .actionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment(
                            VantivePaymentParams(ccViewModel.creditCard.value, paymentAmount = viewModel.paymentAmount.value!!, saveCard = viewModel.saveCard.value ?: false)
                        )
                )
            } else {
                // This branch requires a non-null credit card value.
                viewModel.applyPayment(ccViewModel.creditCard.value!!)
            }
        } else if (!viewModel.isAmountValid()) {
            binding.ccPaymentAmountLayout.error = getString(R.string.payment_amount_range_error)
        }
    }

    private fun showExpirationError(error: Event<Int?>?) {
        val errorId = error?.peekContent()
        binding.ccManualEntryLayout.ccExpirationLayout.error = errorId?.let { getString(it) }
    }

    private fun showCvvError(error: Event<Int?>?) {
        val errorId = error?.peekContent()
        binding.ccManualEntryLayout.ccCvvLayout.error = errorId?.let { getString(it) }
    }

    private fun onPaymentAmountChanged(amount: Currency?) {
        // Clears the amount error on every edit before storing the new value.
        binding.ccPaymentAmountLayout.error = null
        viewModel.paymentAmount.value = amount
    }

    /**
     * Observes balanceRemaining and also sets the button text, here based on whether the remaining
     * balance is ZERO. Whichever of this and updateActionButtonText fires last decides the text.
     */
    private fun updateBalanceChangeLabel(amount: Currency?) {
        binding.paymentBalanceRemainingAmount.text = amount.toString()
        binding.applyPaymentButton.text =
            if (FeatureSettings.getLocationFeatureSettings().isV1()) {
                getString(R.string.take_payment)
            } else if (amount!!.amount == ZERO) {
                getString(R.string.complete_order)
            } else {
                getString(R.string.charge_amount_format, viewModel.paymentAmount.value.toString())
            }
    }

    /**
     * The last matching pattern's icon is used. A null number or no match falls back to the
     * generic card icon.
     */
    private fun updateCardTypeIcon(cardNumber: String?) {
        var iconDrawable: Drawable? = null
        if (cardNumber != null) {
            AppUtils.getCardTypeIcons().keys.forEach {
                if (it.toRegex().matches(cardNumber)) {
                    iconDrawable = ContextCompat.getDrawable(requireContext(), AppUtils.getCardTypeIcons()[it]!!)
                }
            }
        }
        binding.ccManualEntryLayout.ccCardTypeIconImageView.setImageDrawable(
            iconDrawable
                ?: ContextCompat.getDrawable(requireContext(), R.drawable.ic_credit_card)
        )
    }

    private fun onSaveCardChecked(checkBox: CompoundButton, isChecked: Boolean) {
        viewModel.saveCard.value = isChecked
    }

    private fun onTipErrorClicked(view: View) {
        Utils.showToastMessage(
            requireActivity(),
            if (AppSession.dataBlock().paymentSettings!!.isTipOnServiceOnly) getString(R.string.cant_tip_services_only_error) else
                getString(R.string.cant_tip_products_and_services_error),
            R.drawable.ic_error,
            ContextCompat.getColor(requireContext(), R.color.error_red_text),
            ContextCompat.getDrawable(requireContext(), R.drawable.red_toast_selector)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ManuallyEnteredPaymentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.setOrderStateHandler(posViewModel)

        // The layout must hold an InlineTipFragment with this id. A selected tip is written with
        // two decimals, for example 3.5 becomes "3.50". That setText also goes through
        // tipAmountTextWatcher, and manual editing is allowed only for a custom amount.
        val inlineTipFragment =
            childFragmentManager.findFragmentById(R.id.inlineTipFragment) as InlineTipFragment
        if (FeatureSettings.getLocationFeatureSettings().isV1()) {
            inlineTipFragment.setDisplayed(false)
        } else {
            inlineTipFragment.setOnTipSelected { amount: Currency?, isCustomAmount: Boolean ->
                updateTipAmount(amount)
                binding.ccPaymentTipEditText.isEnabled = isCustomAmount
                binding.ccPaymentTipEditText.setText(String.format("%.2f", amount?.amount ?: 0.0))
            }
        }

        val order = posViewModel.order.value
        // The tip section shows only when tips are enabled and the location is not V1.
        binding.tipGroup.visibility =
            if (AppSession.dataBlock().paymentSettings.isTipsEnabled && !FeatureSettings.getLocationFeatureSettings().isV1() ) View.VISIBLE else View.GONE

        binding.paymentBalanceDueAmount.text = order!!.amountsInfo.remainingBalanceAfterReservedPayment.toString()
        // Shown when the order cannot take a tip; a click explains why.
        binding.tipErrorClick.visibility = if (order.canAddTip()) View.GONE else View.VISIBLE
        binding.tipErrorClick.setOnClickListener(::onTipErrorClicked)
        /*
        * Bindings
        * */
        viewModel.order.observe(viewLifecycleOwner, ::updateCustomerVisibility)

        tipAmountTextWatcher = CurrencyTextWatcher(
            binding.ccPaymentTipEditText,
            { amount -> updateTipAmount(amount) }
        )

        // Card listeners
        binding.ccManualEntryLayout.ccPostalCodeEditText.addTextChangedListener(postalCodeTextWatcher)
        binding.ccManualEntryLayout.ccNameOnCardEditText.addTextChangedListener(nameOnCardTextWatcher)
        binding.ccManualEntryLayout.ccNumberEditText.addTextChangedListener(cardNumberWatcher)
        binding.ccManualEntryLayout.ccExpirationEditText.addTextChangedListener(expirationTextWatcher)
        binding.ccManualEntryLayout.ccCvvEditText.addTextChangedListener(cvvTextWatcher)
        binding.saveCardCheck.setOnCheckedChangeListener(::onSaveCardChecked)

        // The watcher is attached before setText, so the initial tip (the argument, or 0.0)
        // reaches viewModel.tipAmount through the watcher.
        binding.ccPaymentTipEditText.addTextChangedListener(tipAmountTextWatcher)
        binding.ccPaymentTipEditText.setText(
            (args.tipAmount ?: Currency(0.0)).toString()
        )
        binding.ccPaymentTipEditText.isEnabled = order.canAddTip()

        paymentAmountTextWatcher = CurrencyTextWatcher(
            binding.ccPaymentAmountEditText,
            { amount -> onPaymentAmountChanged(amount) })

        binding.ccPaymentAmountEditText.addTextChangedListener(paymentAmountTextWatcher)
        // Prefilled with a payment amount the view model already holds, otherwise with the order's
        // remaining balance. The view model's order must be non-null when no amount is set.
        binding.ccPaymentAmountEditText.setText(
            viewModel.paymentAmount.value?.toString()
                ?: viewModel.order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.toString()
        )

        // Both observers set the apply button text; see updateBalanceChangeLabel.
        viewModel.totalAmount.observe(viewLifecycleOwner, ::updateActionButtonText)
        viewModel.balanceRemaining.observe(viewLifecycleOwner, ::updateBalanceChangeLabel)
        binding.applyPaymentButton.setOnClickListener(::onApplyPaymentClicked)

        viewModel.paymentProgress.observe(viewLifecycleOwner, ::onPaymentStateChanged)

        ccViewModel.cardNumber.observe(viewLifecycleOwner, ::updateCardTypeIcon)
        ccViewModel.nameOnCardError.observe(viewLifecycleOwner, ::showNameOnCardError)
        ccViewModel.cardNumberError.observe(viewLifecycleOwner, ::showCardNumberError)
        ccViewModel.expirationError.observe(viewLifecycleOwner, ::showExpirationError)
        ccViewModel.cvvError.observe(viewLifecycleOwner, ::showCvvError)

        // the apply button is valid only when both the card entry and the call-to-action status are valid
        val isApplyButtonValid = MediatorLiveData<Boolean?>()
        // Each source reads the other's current value, with null counted as false. For example, a
        // valid card before ctaStatus has emitted posts false. postValue delivers the result
        // asynchronously.
        isApplyButtonValid.apply {
            addSource(ccViewModel.isValid) {
                postValue(it ?: false && viewModel.ctaStatus.value ?: false)
            }
            addSource(viewModel.ctaStatus) {
                postValue(it ?: false && ccViewModel.isValid.value ?: false)
            }
        }
        isApplyButtonValid.observe(viewLifecycleOwner, ::updateApplyButtonState)

        // On V1 locations the CVV field becomes INVISIBLE and keeps its space, while the postal
        // code is removed from the layout.
        if (FeatureSettings.getLocationFeatureSettings().isV1()) {
            binding.ccManualEntryLayout.ccCvvLayout.visibility = View.INVISIBLE
            binding.ccManualEntryLayout.ccPostalCodeLayout.visibility = View.GONE
            binding.ccManualEntryLayout.ccPostalCodeEditText.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so it is not held after the view is destroyed; binding must not
        // be read again until onCreateView.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        /**
         * Also used as the tag for showing and hiding the progress dialog.
         */
        const val TAG = "ManuallyEnteredCreditCardPaymentFragment"
    }
}
