package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderUtils
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard.CreditCardEntryViewModel
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation

import session.AppSession
import app.util.AppUtils
import app.util.FieldUtils

import common.Event

import databinding.NgpManuallyEnterCcDetailsBinding

import com.elterix.bookerandroid.R

class NGPManuallyEnterCCDetails: Fragment() {

    /** The view model for this [Fragment] */
    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)
    /**
     * Scoped to this fragment only. ngpViewModel is shared across the ngp_payment_navigation
     * graph, so the card only reaches later screens when Next is pressed.
     */
    private val ccViewModel: CreditCardEntryViewModel by lazy {
        ViewModelProvider(this).get(CreditCardEntryViewModel::class.java)
    }

    /** The view binding for this [Fragment] */
    private var _binding: NgpManuallyEnterCcDetailsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView. The watchers and observers use it, so it
     * throws if they run outside that window.
     */
    private val binding: NgpManuallyEnterCcDetailsBinding
        get() = _binding!!

    private var tipAmountTextWatcher: CurrencyTextWatcher? = null
    private var paymentAmountTextWatcher: CurrencyTextWatcher? = null

    private val postalCodeTextWatcher = object: TextChangedListener {
        override fun afterTextChanged(editable: Editable) {
            ccViewModel.postalCode.value = editable.toString()
        }
    }
    private val nameOnCardTextWatcher = object: TextChangedListener {
        override fun afterTextChanged(editable: Editable) {
            // Card details typed into the name field are not kept
            if(AppUtils.isValidCardNumber(editable.toString())) {
                binding.dialogForm.nameOnCardLayout.error = getString(R.string.caution_sensitive_credit_card_details_detected)
                ccViewModel.nameOnCard.value = null
            }
            else {
                binding.dialogForm.nameOnCardLayout.error = null
                ccViewModel.nameOnCard.value = editable.toString()
            }
        }
    }
    private val cvvTextWatcher = object: TextChangedListener {
        override fun afterTextChanged(editable: Editable) {
            binding.dialogForm.creditCardCvvLayout.error = null
            ccViewModel.cvv.value = editable.toString()
        }
    }
    private val cardNumberWatcher = object: TextChangedListener {
        override fun afterTextChanged(s: Editable?) {
            binding.dialogForm.cardNumberLayout.error = null
            ccViewModel.setCardNumber(s.toString())
            // Auto move into the next form field
            val stringValue: String = s.toString()
            var maxLength = 16
            // Card patterns are only checked once more than 10 characters are typed. Before that
            // the field just records the number.
            if(stringValue.length > 10) {
                // Card types with a matching pattern have their own max length, otherwise it's 16
                for(pattern in AppUtils.getCardLengths().keys) {
                    // When several patterns match, the last one checked sets the length.
                    if(pattern.toRegex().matches(stringValue)) {
                        maxLength = AppUtils.getCardLengths()[pattern]!!
                    }
                }
                // Now check if we reached the card number max length, if we did then focus the view on the expiration
                if(stringValue.length >= maxLength) {
                    if(stringValue.length > maxLength) {
                        // Trimming calls this watcher again with exactly maxLength characters.
                        // That pass passes the new number to the view model and moves focus again.
                        // E.g. maxLength 15 with 16 typed is cut to 15.
                        binding.dialogForm.cardNumber.setText(stringValue.substring(0, maxLength))
                    }
                    binding.dialogForm.cardNumber.clearFocus()
                    binding.dialogForm.creditCardExp.requestFocus()
                }
            }
        }
    }
    private val expirationTextWatcher = object: TextChangedListener {
        var lastText: String? = null
        override fun afterTextChanged(s: Editable) {
            binding.dialogForm.creditCardExpLayout.error = null
            // lastText holds the text this watcher last wrote. Each setText below calls
            // afterTextChanged again, and this check stops that call from formatting its own
            // output a second time.
            if(lastText == null || s.toString() != lastText) {
                if(lastText == null) {
                    lastText = s.toString()
                }
                try {
                    // Format the digits as MM/YY
                    var input = s.toString().replace("[^0-9]".toRegex(), "")
                    // With fewer than two digits the text is left as typed, e.g. "1" stays "1".
                    if(input.length > 1) {
                        // Digits become MM/YY, e.g. "1225" gives "12/25" and "12" gives "12/".
                        input = input.substring(0, 2) + "/" + input.subSequence(2, input.length)
                        // If the formatted value equals the text last written, only the raw text
                        // is recorded and nothing is rewritten.
                        if(lastText == input) {
                            lastText = s.toString()
                            return
                        }
                        if(input.length >= 5) {
                            // Extra digits are cut to five characters, e.g. "122534" gives
                            // "12/2534" and then "12/25". Focus then moves on to the CVV.
                            input = input.substring(0,5)
                            binding.dialogForm.creditCardExp.clearFocus()
                            binding.dialogForm.creditCardCvv.requestFocus()
                        }
                        // Backspacing over the slash: "12/3" edited to "12/" formats back to
                        // "12/", so the slash is dropped to "12". Otherwise the user could never
                        // delete it.
                        if(input == s.toString() && s.toString()[s.length-1] == '/') {
                            input = input.substring(0, input.length-1)
                            lastText = input
                            binding.dialogForm.creditCardExp.setText(input)
                            binding.dialogForm.creditCardExp.setSelection(input.length)
                            ccViewModel.setExpiration(input)
                        }
                        else {
                            ccViewModel.setExpiration(input)
                            lastText = input
                            binding.dialogForm.creditCardExp.setText(input)
                            binding.dialogForm.creditCardExp.setSelection(input.length)
                        }
                    }
                    else {
                        lastText = s.toString()
                    }
                }
                catch(e: Exception) {
                    // Any failure while formatting is only printed, and the field keeps what was
                    // typed.
                    e.printStackTrace()
                }
            }
        }
    }

    /** Called when we need to attach this [Fragment] to the [Context] */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        setDefaultBackNavigation()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = NgpManuallyEnterCcDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept while the fragment lives on.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Save off the type of payment
        ngpViewModel.paymentType.value = CreditCardEntryType.MANUAL

        // Setup the amount watchers
        tipAmountTextWatcher = CurrencyTextWatcher(binding.paymentTipEditText) { tip ->
            onTipChanged(tip)
        }
        with(binding.paymentTipEditText) {
            // The watcher is added before the zero amount is set, so paymentTip starts at zero
            // too.
            addTextChangedListener(tipAmountTextWatcher)
            val defaultCurrency = Currency(0.0)
            setText(defaultCurrency.toString())
            val order = ClosedOrderUtils.getNgpOrderValue(ngpViewModel)
            // The tip field can only be edited when the order allows a tip.
            isEnabled = order.canAddTip()
        }

        // Add in the click listener for the inline tipping
        val inlineTipFragment = childFragmentManager.findFragmentById(R.id.inlineTipFragment) as InlineTipFragment
        inlineTipFragment.setOnTipSelected { newTipAmount: Currency?, canEdit: Boolean ->
            ngpViewModel.paymentTip.value = newTipAmount
            binding.paymentTipEditText.isEnabled = canEdit
            // A null tip is shown as zero. The field stays editable only when the selector allows
            // it.
            binding.paymentTipEditText.setText(Currency(newTipAmount?.amount ?: 0.0).toString())
        }

        // Observe the amounts, the amount validity and the order
        ngpViewModel.paymentTotal.observe(viewLifecycleOwner, ::showAmountToCharge)
        ngpViewModel.balanceRemaining.observe(viewLifecycleOwner, ::showBalRemaining)
        // This observer sets the Next button from amount validity alone. The merged result posted
        // from isValid sets it again afterwards.
        ngpViewModel.isAmountValid.observe(viewLifecycleOwner, ::onAmountValidChanged)
        ngpViewModel.order.observe(viewLifecycleOwner, ::onOrderLoaded)

        // Show the tip button, and explain on click when a tip isn't allowed
        with(binding.paymentTipLayout) {
            val order = ClosedOrderUtils.getNgpOrderValue(ngpViewModel)
            // The layout stays visible. When tips are not allowed its click explains why tipping
            // is blocked.
            visibility = View.VISIBLE
            if(!order.canAddTip()) {
                setOnClickListener { onTipDisabledClicked() }
            }
        }

        // Register our watchers
        binding.dialogForm.zipViewValue.addTextChangedListener(postalCodeTextWatcher)
        binding.dialogForm.nameOnCard.addTextChangedListener(nameOnCardTextWatcher)
        binding.dialogForm.cardNumber.addTextChangedListener(cardNumberWatcher)
        binding.dialogForm.creditCardExp.addTextChangedListener(expirationTextWatcher)
        binding.dialogForm.creditCardCvv.addTextChangedListener(cvvTextWatcher)

        // Keep track of the 'Remember this card' selection
        binding.rememberCheckBox.setOnCheckedChangeListener(::onSaveCardCheckedChanged)

        // Now set the current value for the amount to pay
        binding.paymentAmountEditText.apply {
            paymentAmountTextWatcher = CurrencyTextWatcher(this) { paymentAmount ->
                onPaymentAmountChanged(paymentAmount)
            }
            // The watcher is added before setText, so the initial amount also reaches
            // ngpViewModel.paymentAmount.
            addTextChangedListener(paymentAmountTextWatcher)
            // With no amount chosen yet, the field starts at the remaining balance after reserved
            // payments. Otherwise it keeps the amount already set, e.g. when returning to this
            // screen.
            val paymentAmountText = if(ngpViewModel.paymentAmount.value == null) {
                val order = ClosedOrderUtils.getNgpOrderValue(ngpViewModel)
                order.amountsInfo.remainingBalanceAfterReservedPayment.toString()
            }
            else {
                ngpViewModel.paymentAmount.value.toString()
            }
            setText(paymentAmountText)
        }

        // Add the click handler for the Next button
        binding.nextButton.setOnClickListener { onNextClicked(view) }

        // Subscribe to the CCViewModel data as well
        ccViewModel.cardNumber.observe(viewLifecycleOwner, ::updateCardIcon)
        ccViewModel.nameOnCardError.observe(viewLifecycleOwner, ::showNameOnCardError)
        ccViewModel.cardNumberError.observe(viewLifecycleOwner, ::showCardNumberError)
        ccViewModel.expirationError.observe(viewLifecycleOwner, ::showExpirationError)
        ccViewModel.cvvError.observe(viewLifecycleOwner, ::showCvvError)

        // Merge the isAmountValid and the ccViewModel.isValid
        val isValid = MediatorLiveData<Boolean>()
        // Each source combines its new value with the other source's current value. The result is
        // true only when both are exactly true. postValue delivers it later on the main thread.
        isValid.addSource(ccViewModel.isValid) { validCC ->
            isValid.postValue(validCC == true && ngpViewModel.isAmountValid.value == true)
        }
        isValid.addSource(ngpViewModel.isAmountValid) { validAmount ->
            isValid.postValue(validAmount == true && ccViewModel.isValid.value == true)
        }

        // Now listen for a change
        isValid.observe(viewLifecycleOwner, ::updateTipButtonActivated)
    }

    fun onNextClicked(rootView: View) {
        // Get the errors
        val errors = ccViewModel.getErrors()

        // We need to ensure the form is valid first
        if(!binding.nextButton.isActivated) {
            // Validity is carried by isActivated, not isEnabled. The button stays clickable, and a
            // click does nothing while the form is invalid.
            return
        }

        // Toggle the soft keyboard
        val inputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(0, 0)

        // Now we can save off the data
        ngpViewModel.paymentAmount.value = ngpViewModel.paymentAmount.value

        // Set the entered credit card in our top level view model, then navigate to the final
        // credit card screen
        ngpViewModel.creditCard.value = ccViewModel.creditCard.value!!

        FieldUtils.hideKeyboard(context, rootView)
        findNavController().navigate(NGPManuallyEnterCCDetailsDirections.actionNGPManuallyEnterCCDetailsToNGPManuallyEnterCCDetailsSaved())
    }

    /** Explains why the tip can't be entered */
    private fun onTipDisabledClicked() {
        val paymentSettings = AppSession.getDataBlock()!!.paymentSettings!!
        var messageId = R.string.cant_tip_products_and_services_error
        // Orders where tips only apply to services get their own message.
        if(paymentSettings.isTipOnServiceOnly()) {
            messageId = R.string.cant_tip_services_only_error
        }
        Utils.showErrorToastMessage(requireActivity(), getString(messageId))
    }

    private fun onAmountValidChanged(valid: Boolean?) {
        // Show the error if the amount is not valid
        if(valid == false) {
            binding.manualCcPaymentLayout.error = getString(R.string.payment_amount_range_error)
        }
        else {
            binding.manualCcPaymentLayout.error = null
        }

        // Also update the pay button as well if needed
        binding.nextButton.isActivated = valid == true
    }

    /**
     * The merged card and amount validity decides whether Next is activated.
     */
    private fun updateTipButtonActivated(valid: Boolean?) {
        // The Next button is only activated if everything is valid
        binding.nextButton.isActivated = valid == true
    }

    private fun updateCardIcon(value: String?) {
        var drawable: Drawable? = null
        if(value != null) {
            // The last matching pattern picks the icon. A null number or no match falls back to
            // the generic card icon.
            for(pattern in AppUtils.getCardTypeIcons().keys) {
                if(pattern.toRegex().matches(value)) {
                    drawable = ContextCompat.getDrawable(requireContext(), AppUtils.getCardTypeIcons()[pattern]!!)
                }
            }
        }

        // Check if we have to set the default drawable
        if(drawable == null) {
            drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_credit_card)
        }

        // Set to the view
        binding.dialogForm.cardIcon.setImageDrawable(drawable)
    }

    private fun showNameOnCardError(error: Event<Int>?) {
        val messageId = error?.content
        // A null event or null content clears the error.
        binding.dialogForm.nameOnCardLayout.error = if(messageId != null) getString(messageId) else null
    }

    private fun showCardNumberError(error: Event<Int>?) {
        val messageId = error?.content
        binding.dialogForm.cardNumberLayout.error = if(messageId != null) getString(messageId) else null
    }

    private fun showExpirationError(error: Event<Int>?) {
        val messageId = error?.content
        binding.dialogForm.creditCardExpLayout.error = if(messageId != null) getString(messageId) else null
    }

    private fun showCvvError(error: Event<Int>?) {
        val messageId = error?.content
        binding.dialogForm.creditCardCvvLayout.error = if(messageId != null) getString(messageId) else null
    }

    private fun onSaveCardCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        ngpViewModel.saveCard.value = isChecked
    }

    private fun onSaveCardWithoutCustomer() {
        // Alert the user that we can't store this credit card without a customer on the order
        binding.rememberCheckBox.isChecked = false
        Utils.showErrorToastMessage(requireActivity(), getString(R.string.save_card_no_customer_error))
    }

    private fun onPaymentAmountChanged(newAmount: Currency?) {
        ngpViewModel.paymentAmount.value = newAmount
    }

    private fun onTipChanged(tip: Currency?) {
        ngpViewModel.paymentTip.value = tip
    }

    /** Called when we have our [Order] loaded */
    private fun onOrderLoaded(order: Order?) {
        // Show the balance due in the order as well
        val dueRemaining = order!!.amountsInfo.remainingBalanceAfterReservedPayment
        binding.manualCcBalDueAmount.text = dueRemaining.toString()

        // The card can only be saved when the order has a customer
        val customer = order.getCustomer()
        val hasCustomer = customer != null
        // Without a customer the card cannot be saved, so the checkbox is hidden and not
        // activated.
        binding.rememberCheckBox.isActivated = hasCustomer
        binding.rememberCheckBox.visibility = if(hasCustomer) View.VISIBLE else View.GONE
        if(!hasCustomer) {
            // This listener is only registered when there is no customer. It unchecks the box and
            // shows the reason.
            binding.rememberCheckBox.setOnClickListener { onSaveCardWithoutCustomer() }
        }
    }

    /** Called when the balance remaining changes */
    private fun showBalRemaining(balanceRemaining: Currency) {
        binding.balRemaining.text = balanceRemaining.toString()
    }

    /** Called when the amount to charge changes */
    private fun showAmountToCharge(amountToCharge: Currency) {
        binding.amountToCharge.text = amountToCharge.toString()
    }
}
