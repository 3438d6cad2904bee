/*
 * Screen for paying an order with a gift certificate, either one picked from the certificates on
 * file or one looked up by typed code. Text fields push amounts, tip and code into
 * GiftCertificatePaymentViewModel through text watchers, and LiveData observers push derived
 * values back into the views: totals, the selected certificate's balances, the apply button's
 * label and state, and the certificate list. The order is read from the POSViewModel shared across
 * the orders navigation graph. The apply button calls viewModel.apply(), and its progress shows a
 * dialog and then navigates. displayGifts caches two TextViews of the selected row in fields so
 * that later amount observers can update them in place.
 */
package com.elterix.android.orders.posDesignFlow.payment.giftCertificate

import session.AppSession
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.GiftCertificate
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.bookerandroid.R
import databinding.GiftCertificatePaymentBinding
import kotlin.math.min
import network.NetworkResult
import org.koin.android.ext.android.getKoinScope

class GiftCertificatePaymentFragment : Fragment() {

    companion object {
        const val TAG = "GiftCertificatePaymentFragment"
    }

    /**
     * Scoped to the orders_navigation graph, so this screen sees the same order as the other
     * screens of the flow; onViewCreated expects it to be non-null already.
     */
    private val posViewModel by navGraphViewModels<POSViewModel>(R.id.orders_navigation)
    /**
     * Built lazily with a hand-written factory so the view model can take BookerRepository from
     * the Koin scope; the factory ignores aClass and always builds
     * GiftCertificatePaymentViewModel, so it only works for that class.
     */
    private val viewModel: GiftCertificatePaymentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return GiftCertificatePaymentViewModel(
                    getKoinScope().get<BookerRepository>()
                ) as T
            }
        })[GiftCertificatePaymentViewModel::class.java]
    }

    private var _binding: GiftCertificatePaymentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var giftCertificatePaymentTextWatcher: CurrencyTextWatcher? = null
    private var tipTextWatcher: CurrencyTextWatcher? = null

    /**
     * Rebuilds the whole list on each call: clears the container, then inflates one row per
     * certificate, using the selected layout for the one whose number matches the current
     * selection.
     */
    private fun displayGifts(certificates: ArrayList<GiftCertificate>) {
        binding.giftsOnFileContainer.removeAllViews()
        certificates.forEach {
            // The != null check stops certificates with a null number from matching when nothing
            // is selected, because null == null would otherwise be true; a null list element
            // throws on it!!.
            val isSelected = viewModel.selectedGiftCertificate.value?.number == it!!.number &&
                viewModel.selectedGiftCertificate.value != null
            val certificateView = layoutInflater.inflate(
                if (isSelected) R.layout.gift_certificate_on_file_item_selected else R.layout.gift_certificate_on_file_item,
                binding.giftsOnFileContainer,
                false
            )
            // The certificate is stored in the tag because inside the click listener `it` is the
            // clicked View, not the certificate.
            certificateView.tag = it
            certificateView.setOnClickListener {
                it.isActivated = true
                // Changing the selection fires the selectedGiftCertificate observer, which calls
                // displayGifts again so the tapped row is re-inflated with the selected layout.
                viewModel.selectedGiftCertificate.value = (it.tag as GiftCertificate)
            }

            val valueRemaining = certificateView.findViewById<TextView>(R.id.certificate_value_remaining)
            if (isSelected) {
                // Cached so the chargeCardAmount and cardRemainingAmount observers can refresh
                // this row's texts without rebuilding the list; these fields are assigned only for
                // a selected row.
                valueRemainingAfterPayment = valueRemaining
                valueUsedText = certificateView.findViewById(R.id.certificate_value_used)
                valueUsedText!!.text = "-" + viewModel.chargeCardAmount.value
                valueRemainingAfterPayment!!.text =
                    getString(
                        R.string.balance_after_payment,
                        viewModel.cardRemainingAmount.value.toString()
                    )
            } else {
                // Unselected rows show the certificate's current balance instead of the used and
                // after-payment values.
                valueRemaining.text = getString(R.string.current_value, it.remainingBalance)
            }

            certificateView.findViewById<TextView>(R.id.certificate_number).text =
                getString(R.string.gift_code, it.number)
            certificateView.findViewById<TextView>(R.id.certificate_expiration).apply {
                // A dated certificate shows its expiry formatted with gift_card_date_format; a
                // null date shows the does-not-expire text.
                it.expirationDate?.let {
                    text =
                        getString(R.string.expires, it.toString(getString(R.string.gift_card_date_format)))
                } ?: run {
                    text =
                        getString(R.string.does_not_expire)
                }
            }
            binding.giftsOnFileContainer.addView(certificateView)
        }
    }

    /**
     * Null until a selected row has been built; showRemainingBalance, showUsedAmount and
     * showValueUsed return early while these are null.
     */
    private var valueRemainingAfterPayment: TextView? = null
    private var valueUsedText: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Installed at attach time, before any view exists, so back handling is in place for the
        // whole screen.
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GiftCertificatePaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Upper limit on gift code characters; longer input is cut back to this length by the code
     * watcher below.
     */
    private val MAX_LENGTH = 25

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOrderStateHandler(posViewModel)

        val order = posViewModel.order.value!!
        // Set once from the order at view creation and not observed afterwards.
        binding.balanceDueAmount.text = order.amountsInfo.remainingBalanceAfterReservedPayment.toString()

        val inlineTipFragment =
            childFragmentManager.findFragmentById(R.id.inlineTipFragment) as InlineTipFragment
        // The child tip picker stores the chosen tip, allows manual tip editing only when a card
        // tip is possible, and writes the tip with two decimals: a tip of 5 shows "5.00", and a
        // null tip shows "0.00". That setText also runs tipTextWatcher.
        inlineTipFragment.setOnTipSelected { tip, hasCardTip ->
            viewModel.tipAmount.value = tip
            binding.tipEditText.isEnabled = hasCardTip
            binding.tipEditText.setText(String.format("%.2f", tip?.amount?.toDouble() ?: 0.0))
        }

        giftCertificatePaymentTextWatcher =
            CurrencyTextWatcher(binding.paymentAmountEditText) { applyPaymentAmount(order, it) }

        viewModel.balanceRemaining.observe(viewLifecycleOwner, { showBalanceChange(it) })
        viewModel.paymentProgress.observe(viewLifecycleOwner, { handleOrderState(it) })
        viewModel.validateGiftCodeProgress.observe(
            viewLifecycleOwner,
            { handleGiftCodeLookup(it) })

        // Each watcher is added before its field's initial setText, so the initial value also
        // passes through the watcher's callback.
        tipTextWatcher = CurrencyTextWatcher(binding.tipEditText) { setTipAmount(it) }
        binding.tipEditText.addTextChangedListener(tipTextWatcher)
        binding.tipEditText.setText(
            viewModel.tipAmount.value?.toString() ?: Currency(0.0).toString()
        )
        binding.paymentAmountEditText.addTextChangedListener(
            giftCertificatePaymentTextWatcher
        )
        binding.paymentAmountEditText.setText(
            (viewModel.paymentAmount.value?.toString() ?: Currency(0.0).toString())
        )
        // prev holds the last accepted text, so the setText(prev) below, which calls
        // afterTextChanged again with equal text, is ignored instead of looping.
        binding.giftCodeEditText.addTextChangedListener(object : TextWatcher {
            var prev: String? = null
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrBlank()) {
                    viewModel.giftCode.value = null
                }

                if (s?.toString() == null || s.toString() != prev) {
                    // Input within MAX_LENGTH is accepted as-is and clears any earlier length
                    // error.
                    if (s!!.length <= MAX_LENGTH) {
                        prev = s.toString()
                        viewModel.giftCode.value = prev
                        binding.giftCodeLayout.error = null
                    } else {
                        // Longer input is truncated to 25 characters and written back. The cursor
                        // keeps its place but is clamped to the new length: typing a 26th
                        // character at the end gives selectionStart 26, so the cursor lands at 25.
                        // The error stays because the re-entrant call is skipped.
                        prev = s.toString().substring(0, MAX_LENGTH)
                        viewModel.giftCode.value = prev
                        val selectionEnd = binding.giftCodeEditText.selectionStart
                        binding.giftCodeEditText.setText(prev)
                        binding.giftCodeEditText.setSelection(
                            min(
                                selectionEnd,
                                binding.giftCodeEditText.text!!.length
                            )
                        )
                        binding.giftCodeLayout.error = getString(R.string.gift_code_lengths_error)
                    }
                }
            }
        })

        // The tip group appears only when tips are enabled in the session's payment settings.
        binding.tipGroup.visibility =
            if (AppSession.dataBlock().paymentSettings.isTipsEnabled) View.VISIBLE else View.GONE

        binding.tipErrorClick.apply {
            // The error hint shows only when the order cannot take a tip; tapping it explains why,
            // based on whether tips are limited to services.
            visibility = if (order.canAddTip()) View.GONE else View.VISIBLE
            setOnClickListener {
                var message = AppSession.dataBlock().paymentSettings!!.let {
                    if (it.isTipOnServiceOnly)
                        getString(R.string.cant_tip_services_only_error)
                    else
                        getString(R.string.cant_tip_products_and_services_error)
                }

                Utils.showToastMessage(
                    requireActivity(),
                    message,
                    R.drawable.ic_error,
                    ContextCompat.getColor(requireContext(), R.color.error_red_text),
                    ContextCompat.getDrawable(requireContext(), R.drawable.red_toast_selector)
                )
            }
        }

        viewModel.selectedGiftCertificate.observe(viewLifecycleOwner, { showGiftCertificateOnFile(it) })
        viewModel.hasGiftCertificatesOnFile.observe(
            viewLifecycleOwner,
            { setGiftsOnFileVisible(it) })
        viewModel.giftCertificatesOnFile.observe(viewLifecycleOwner, { showGiftsOnFile(it) })
        // Switches from the on-file list to manual lookup by hiding this button and showing the
        // lookup group.
        binding.lookupGiftCertificate.setOnClickListener {
            refreshTipGroup()
        }

        // Both observers write the same "-amount" text into the cached valueUsedText.
        viewModel.chargeCardAmount.observe(viewLifecycleOwner, { showValueUsed(it) })
        viewModel.chargeCardAmount.observe(viewLifecycleOwner, { showUsedAmount(it) })
        viewModel.cardRemainingAmount.observe(viewLifecycleOwner, { showRemainingBalance(it) })
        viewModel.isValid.observe(viewLifecycleOwner, {
            updateApplyButton(it)
        })

        viewModel.chargeAmount.observe(viewLifecycleOwner, { showPaymentTotal(it) })
        // The activated state comes from the isValid observer. When the button is not activated,
        // the toast tells apart a missing selection from any other invalid state.
        binding.applyPaymentButton.setOnClickListener {
            if (it.isActivated) {
                viewModel.apply()
            } else {
                val message = if (viewModel.selectedGiftCertificate.value == null) {
                    getString(R.string.no_gift_code_selected)
                } else {
                    getString(R.string.gc_error_text)
                }
                showErrorToast(message)
            }
        }
    }

    /**
     * Caps the payment at the order's remaining balance. With 40.00 remaining, typing 55 rewrites
     * the field to 40.00 and stores 40.00, while typing 30 stores 30. The rewrite runs this method
     * again with 40, which is not greater than 40, so it settles. A null amount throws.
     */
    fun applyPaymentAmount(order: Order, amount: Currency?) {
        binding.paymentAmountLayout.error = null
        val amountRemaining = order.amountsInfo.remainingBalanceAfterReservedPayment
        if (amount!!.amount.toDouble() > amountRemaining.amount.toDouble()) {
            binding.paymentAmountEditText.setText(amountRemaining.toString())
            viewModel.paymentAmount.value = amountRemaining
        } else {
            viewModel.paymentAmount.value = amount
        }
    }

    private fun updateApplyButton(isValid: Boolean) {
        binding.applyPaymentButton.isActivated = isValid
        // Label priority: a typed code asks to validate it; otherwise a valid payment range shows
        // complete-order when canComplete() is true, or "apply" with the card charge; otherwise
        // the plain apply text. isPaymentRangeValid must be non-null here.
        binding.applyPaymentButton.text = if (!viewModel.giftCode.value
                .isNullOrBlank()
        ) {
            getString(R.string.validate_gift_code)
        } else {
            if (viewModel.isPaymentRangeValid.value!!) {
                if (viewModel.canComplete()) {
                    getString(R.string.complete_order)
                } else {
                    getString(R.string.apply_payment_button_text, viewModel.chargeCardAmount.value!!.toString())
                }
            } else {
                getString(R.string.apply_payment)
            }
        }
    }

    private fun handleOrderState(result: NetworkResult<*>) {
        when (result.state) {
            NetworkState.LOADING -> {
                ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, TAG)
            }
            NetworkState.LOADED -> {
                val order = result.data as Order
                // Any status id other than 2 returns to the previous screen; id 2 goes to the
                // closed-order screen.
                if (order.status.id.toInt() != 2) {
                    findNavController().navigateUp()
                } else {
                    val directions =
                        GiftCertificatePaymentFragmentDirections.actionGiftCertificatePaymentFragmentToClosedOrderFragment()
                    findNavController().navigate(directions)
                }

                ProgressDialogFragment.hide(TAG)
            }
            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)

                // Order-state errors are handed to the shared POSViewModel; other failures toast
                // the server message, or a generic one when it is null.
                if (isOrderStateError(result.exception?.cause)) {
                    posViewModel.handleOrderStateError()
                } else {
                    Utils.showErrorToastMessage(
                        requireActivity(),
                        result.message ?: getString(R.string.something_went_wrong)
                    )
                }
            }
        }
    }

    private fun handleGiftCodeLookup(result: NetworkResult<*>) {
        when (result.state) {
            NetworkState.LOADING -> {
                ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, TAG)
            }
            NetworkState.LOADED -> {
                // Turning touch focus off and back on around clearFocus drops focus from the field
                // while leaving it editable afterwards.
                binding.giftCodeEditText.isFocusableInTouchMode =
                    false // clear focus and reset to focusable
                binding.giftCodeEditText.clearFocus()
                binding.giftCodeEditText.isFocusableInTouchMode = true
                // Clearing the field runs the code watcher, which resets giftCode so the button
                // label leaves the validate state.
                binding.giftCodeEditText.setText(null)
                ProgressDialogFragment.hide(TAG)
            }
            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)
                // Reads giftCode before the field is cleared below, because clearing changes it.
                Utils.showToastMessage(
                    requireActivity(),
                    getString(R.string.gc_not_found, viewModel.giftCode.value!!),
                    R.drawable.ic_error,
                    ContextCompat.getColor(requireContext(), R.color.error_red_text),
                    ContextCompat.getDrawable(requireContext(), R.drawable.red_toast_selector)
                )

                binding.giftCodeEditText.setText(null)
            }
        }
    }

    private fun showRemainingBalance(currency: Currency?) {
        // Nothing to update until displayGifts has cached the selected row's view.
        if (valueRemainingAfterPayment == null) return
        valueRemainingAfterPayment!!.text =
            getString(R.string.balance_after_payment, currency.toString())
    }

    /**
     * Despite its name, this only swaps the lookup button for the manual lookup group.
     */
    private fun refreshTipGroup() {
        binding.apply {
            lookupGiftCertificate.visibility = View.GONE
            lookupGiftCertificateGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the on-file list with a button for manual lookup, or, with no certificates on file,
     * goes straight to the lookup group.
     */
    private fun setGiftsOnFileVisible(show: Boolean) {
        if (show) {
            binding.giftsOnFileGroup.visibility = View.VISIBLE
            binding.lookupGiftCertificate.visibility = View.VISIBLE
            binding.lookupGiftCertificateGroup.visibility = View.GONE
        } else {
            binding.giftsOnFileGroup.visibility = View.GONE
            binding.lookupGiftCertificate.visibility = View.GONE
            binding.lookupGiftCertificateGroup.visibility = View.VISIBLE
        }
    }

    private fun showUsedAmount(currency: Currency?) {
        if (valueUsedText == null) return
        valueUsedText!!.text = "-$currency"
    }

    private fun showValueUsed(currency: Currency?) {
        if (valueUsedText == null) return
        valueUsedText!!.text = "-$currency"
    }

    private fun showBalanceChange(balance: Currency?) {
        binding.balanceRemainingAmount.text = balance.toString()
    }

    private fun showPaymentTotal(charge: Currency?) {
        binding.chargeAmount.text = charge.toString()
    }

    private fun setTipAmount(tip: Currency?) {
        viewModel.tipAmount.value = tip
    }

    /**
     * Ignores the new selection passed in and rebuilds from the current list; displayGifts reads
     * the selection from the view model itself.
     */
    private fun showGiftCertificateOnFile(value: GiftCertificate?) {
        if (viewModel.giftCertificatesOnFile.value != null) {
            displayGifts(viewModel.giftCertificatesOnFile.value!!)
        }
    }

    /**
     * A null or empty list leaves visibility unchanged; hiding the group is left to
     * setGiftsOnFileVisible.
     */
    private fun showGiftsOnFile(giftsOnFile: ArrayList<GiftCertificate>?) {
        if (!giftsOnFile.isNullOrEmpty()) {
            binding.giftsOnFileGroup.visibility = View.VISIBLE
            displayGifts(giftsOnFile)
        }
    }

    private fun showErrorToast(message: String) {
        Utils.showToastMessage(
            requireActivity(),
            message,
            R.drawable.ic_error,
            ContextCompat.getColor(requireContext(), R.color.error_red_text),
            ContextCompat.getDrawable(requireContext(), R.drawable.red_toast_selector)
        )
    }
}
