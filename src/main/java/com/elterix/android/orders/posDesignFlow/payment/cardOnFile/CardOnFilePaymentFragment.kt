/*
 * Builds the card-on-file payment screen from the card in its arguments and the order in the
 * POSViewModel shared across the orders graph. Text watchers push the typed tip and amount into
 * CardOnFilePaymentViewModel. Its totalAmount, balanceRemaining, ctaStatus and paymentProgress are
 * observed with CardOnFileObserver, and the companion's functions update the labels, the button's
 * activated state and navigation from such values. The view fields are lateinit and assigned in
 * onViewCreated, so the companion functions that touch them must run only after that. The pay
 * button either navigates to the signature screen or charges through the view model, depending on
 * the location's POS version.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.isV1
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.orders.posDesignFlow.payment.vantive.VantivePaymentParams
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import network.NetworkResult
import org.koin.android.ext.android.get
import session.AppSession

/**
 * Pays part or all of the order with the customer's card on file (processors other than the card
 * reader's). POS version 1 takes the amount on to the signature screen; version 2 charges the card
 * here through the view model.
 */
class CardOnFilePaymentFragment : Fragment() {

    /**
     * Read lazily from the fragment arguments; both the view model factory and the version 1
     * navigation use its customerCreditCard.
     */
    val args by navArgs<CardOnFilePaymentFragmentArgs>()

    /**
     * Shared across the orders_navigation graph; it supplies the order through
     * OrderPriceHelpers.requireOrder and handles order state errors.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * Scoped to this fragment, for the card in the arguments, with the repository resolved through
     * Koin.
     */
    private val viewModel: CardOnFilePaymentViewModel by lazy {
        ViewModelProvider(this, CardOnFilePaymentViewModelFactory(args.customerCreditCard, get<BookerRepository>()))
            .get(CardOnFilePaymentViewModel::class.java)
    }

    /**
     * lateinit fields assigned in onViewCreated and never cleared; a companion callback that runs
     * before onViewCreated would throw UninitializedPropertyAccessException.
     */
    private lateinit var amountLayout: TextInputLayout
    private lateinit var balanceChangeAmount: TextView
    private lateinit var balanceRemainingAmount: TextView
    private lateinit var applyPaymentButton: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Done once per attach rather than once per view, so it is not repeated when the view is
        // recreated.
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.card_on_file_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOrderStateHandler(posViewModel)
        // The order read here fixes the balance label, whether a tip can be entered and the
        // default amount for this view.
        val order = OrderPriceHelpers.requireOrder(posViewModel)
        val amountEditText = view.findViewById<EditText>(R.id.card_on_file_amount_edit_text)
        val tipEditText = view.findViewById<EditText>(R.id.card_on_file_tip_edit_text)
        amountLayout = view.findViewById(R.id.card_on_file_amount_layout)
        balanceChangeAmount = view.findViewById(R.id.payment_balance_change_amount)
        balanceRemainingAmount = view.findViewById(R.id.payment_balance_remaining_amount)
        applyPaymentButton = view.findViewById(R.id.apply_payment_button)

        // The card paid with, shown as selected; a Clover card asks for its CVV there.
        displayCustomerCreditCards(
            view.findViewById(R.id.card_on_file_container),
            arrayListOf(args.customerCreditCard),
            args.customerCreditCard.getCustomerCreditCardId(),
            {},
            { viewModel.enteredCvv.value = it }
        )
        // Shows the balance left after reserved payments; the same value is the default amount
        // below and the threshold in observeTotal.
        view.findViewById<TextView>(R.id.payment_balance_due_amount).text =
            order.amountsInfo.remainingBalanceAfterReservedPayment.toString()

        // POS version 1 takes the tip on the signature screen.
        view.findViewById<View>(R.id.tip_group).visibility =
            if (AppSession.dataBlock().paymentSettings.isTipsEnabled && !FeatureSettings.getLocationFeatureSettings().isV1()) View.VISIBLE else View.GONE
        // Each watcher is added before its setText, so the starting tip (from the arguments, or 0)
        // and amount reach the view model.
        tipEditText.addTextChangedListener(CurrencyTextWatcher(tipEditText, CurrencyFormattedListener(this, 0)))
        // With no tip in the arguments the field starts at Currency(0.0).
        tipEditText.setText((args.tipAmount ?: Currency(0.0)).toString())
        // When order.canAddTip() is false the field is disabled but keeps its starting value.
        tipEditText.isEnabled = order.canAddTip()
        amountEditText.addTextChangedListener(CurrencyTextWatcher(amountEditText, CurrencyFormattedListener(this, 1)))
        // An amount already held by the view model wins over the balance, so a recreated view
        // keeps what was typed before. For example, a balance of 50.00 with a kept 20.00 shows
        // 20.00.
        amountEditText.setText(
            viewModel.paymentAmount.value?.toString()
                ?: order.amountsInfo.remainingBalanceAfterReservedPayment.toString()
        )

        viewModel.totalAmount.observe(viewLifecycleOwner, CardOnFileObserver(this, 0))
        viewModel.balanceRemaining.observe(viewLifecycleOwner, CardOnFileObserver(this, 1))
        viewModel.ctaStatus.observe(viewLifecycleOwner, CardOnFileObserver(this, 2))
        viewModel.paymentProgress.observe(viewLifecycleOwner, CardOnFileObserver(this, 3))
        // The pay listener is set even while the button is not activated; onPayButtonClicked
        // checks isActivated itself.
        applyPaymentButton.setOnClickListener(CardOnFileClickListener(this, 0))
        view.findViewById<View>(R.id.cancel_payment_button).setOnClickListener(CardOnFileClickListener(this, 1))
    }

    companion object {
        /**
         * Names this screen's progress dialog, so showDialog and hide refer to the same one.
         */
        const val TAG = "CardOnFilePaymentFragment"

        /**
         * The button is only activated, never disabled, so a tap on an invalid amount shows the
         * range message instead of paying.
         */
        @JvmStatic
        fun onPayButtonClicked(fragment: CardOnFilePaymentFragment, view: View) {
            val viewModel = fragment.viewModel
            if (view.isActivated) {
                // Version 1 does not charge here: it sends the amount and card to the signature
                // screen, reading paymentAmount with !!, so it must be set by then.
                if (FeatureSettings.getLocationFeatureSettings().isV1()) {
                    fragment.findNavController().navigate(
                        CardOnFilePaymentFragmentDirections.actionCardOnFilePaymentFragmentToVantiveSignatureFragment(
                            VantivePaymentParams(
                                paymentAmount = viewModel.paymentAmount.value!!,
                                customerCreditCard = fragment.args.customerCreditCard
                            )
                        )
                    )
                } else {
                    // Version 2 charges without leaving this screen; navigation waits for the
                    // result in observeNetworkResult.
                    viewModel.applyPayment()
                }
            } else if (!viewModel.isAmountValid()) {
                // The error stays until the amount is formatted again, because onAmountFormatted
                // clears it. A tap on an inactive button with a valid amount does nothing.
                fragment.amountLayout.error = fragment.getString(R.string.payment_amount_range_error)
            }
        }

        /** Cancel: back to the method picker. */
        @JvmStatic
        fun onSecondaryButtonClicked(fragment: CardOnFilePaymentFragment, view: View) {
            fragment.findNavController().navigateUp()
        }

        @JvmStatic
        fun onTipFormatted(fragment: CardOnFilePaymentFragment, tip: Currency?) {
            // Stored as given, null included; the total is worked out from it in the view model.
            fragment.viewModel.tipAmount.value = tip
        }

        @JvmStatic
        fun onAmountFormatted(fragment: CardOnFilePaymentFragment, amount: Currency?) {
            // Every edit clears the range error first, so the error shows again only after another
            // tap on an invalid amount.
            fragment.amountLayout.error = null
            fragment.viewModel.paymentAmount.value = amount
        }

        /**
         * The amount and tip charged; the button charges them, or completes the order when the
         * amount covers the balance.
         */
        @JvmStatic
        fun observeTotal(fragment: CardOnFilePaymentFragment, total: Currency?) {
            fragment.balanceChangeAmount.text = total.toString()
            // The balance is read again from the POS order on each change of the total, not from
            // the value captured in onViewCreated.
            val balance = OrderPriceHelpers.requireOrder(fragment.posViewModel).amountsInfo.remainingBalanceAfterReservedPayment.amount
            // For example, with a balance of 50.00, an amount of 20.00 gives the charge text with
            // the total, while 50.00 or more gives complete order. paymentAmount is read with !!,
            // so an amount must be set before a total arrives outside version 1.
            fragment.applyPaymentButton.text =
                if (FeatureSettings.getLocationFeatureSettings().isV1()) {
                    fragment.getString(R.string.take_payment)
                } else if (fragment.viewModel.paymentAmount.value!!.amount < balance) {
                    fragment.getString(R.string.charge_payment_button_text, total.toString())
                } else {
                    fragment.getString(R.string.complete_order)
                }
        }

        @JvmStatic
        fun observeAmountRemaining(fragment: CardOnFilePaymentFragment, remaining: Currency?) {
            fragment.balanceRemainingAmount.text = remaining.toString()
        }

        /** Whether the amount (and a Clover card's CVV) lets the payment go. */
        @JvmStatic
        fun observeProcessing(fragment: CardOnFilePaymentFragment, isValid: Boolean?) {
            // A null status counts as not valid, leaving the button inactive.
            fragment.applyPaymentButton.isActivated = isValid ?: false
        }

        @JvmStatic
        fun observeNetworkResult(fragment: CardOnFilePaymentFragment, result: NetworkResult<Order>?) {
            // The result is read with !!, so paymentProgress must hold a value whenever it reaches
            // this observer.
            when (result!!.state) {
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, TAG)
                NetworkState.LOADED -> {
                    // A closed order (status 2) opens the closed order; a partial payment goes
                    // back to the method picker.
                    if (result.data!!.status.id.toInt() == 2) {
                        fragment.findNavController().navigate(
                            CardOnFilePaymentFragmentDirections.actionCardOnFilePaymentFragmentToClosedOrderFragment()
                        )
                    } else {
                        fragment.findNavController().navigateUp()
                    }
                    // On success the dialog is hidden after the navigation call; on failure it is
                    // hidden before any message is shown.
                    ProgressDialogFragment.hide(TAG)
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // Order state errors go to the shared POS view model instead of a toast; other
                    // failures show the server message, or the generic text when there is none.
                    if (isOrderStateError(result.error?.cause)) {
                        fragment.posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            fragment.requireActivity(),
                            result.message ?: fragment.getString(R.string.something_went_wrong)
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
