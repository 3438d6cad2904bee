/*
 * Shows a keypad screen for entering a tip on a card payment, then moves to the next payment
 * screen with that tip attached. Keypad buttons edit the tip text field. A CurrencyTextWatcher on
 * that field passes each parsed Currency to handleTipAmountChanged, which stores it in the nested
 * ViewModel. The order is read from OrderLiveData when that ViewModel is built, and its remaining
 * balance after reserved payments is shown as the charge amount. When the user confirms, setTip
 * reads the stored tip and picks the destination from isV2Pos and the entry type in the navigation
 * arguments.
 */
package com.elterix.android.orders

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import databinding.CreditcardCustomTipFragmentBinding
import livedata.OrderLiveData

class CustomTipFragment : Fragment() {

    val args: CustomTipFragmentArgs by navArgs()
    /**
     * The ViewModel is scoped to this fragment and created on first access, so the order snapshot
     * is taken at that moment.
     */
    val viewModel: CustomTipViewModel by lazy {
        ViewModelProvider(this).get(CustomTipViewModel::class.java)
    }

    /**
     * Prefers the payment amount passed in the arguments, and uses the order's remaining balance
     * only when that amount is absent. If it falls back and the order is null, the call throws.
     */
    private fun getBaseAmount() = args.args?.paymentAmount?.amount
        ?: viewModel.order!!
            .amountsInfo.remainingBalanceAfterReservedPayment.amount.toDouble()

    class CustomTipViewModel : ViewModel() {
        // Read once at construction, so later changes to OrderLiveData do not show up in this
        // ViewModel.
        val order: Order? = OrderLiveData.value
        // Starts at zero, so confirming without typing anything sends a zero tip.
        var tipAmount: Currency = Currency(0.0)
    }

    /**
     * Keeps the latest parsed tip in the ViewModel, where setTip later reads it.
     */
    private fun handleTipAmountChanged(amount: Currency) {
        viewModel.tipAmount = amount
        val total = Currency(amount.amount.toDouble() + getBaseAmount())
    }

    private var _binding: CreditcardCustomTipFragmentBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = CreditcardCustomTipFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback asserts a non-null Currency, so the watcher must never report null for any
        // text the keypad can produce.
        val currencyWatcher = CurrencyTextWatcher(binding.tipAmountText) {
            handleTipAmountChanged(it!!)
        }

        binding.apply {
            chargeAmount.text = viewModel.order!!.amountsInfo.remainingBalanceAfterReservedPayment.toString()
            tipAmountText.addTextChangedListener(currencyWatcher)
            // TYPE_NULL stops the soft keyboard from opening, so the field can change only through
            // the on-screen keypad.
            tipAmountText.inputType = InputType.TYPE_NULL
            // All twelve buttons share one click handler, and handleKeypadClick tells them apart
            // by view id.
            listOf(
                padDelete,
                pad0,
                pad1,
                pad2,
                pad3,
                pad4,
                pad5,
                pad6,
                pad7,
                pad8,
                pad9,
                setTipAmountButton
            ).forEach {
                it.setOnClickListener { handleKeypadClick(it) }
            }
        }
    }

    fun handleKeypadClick(view: View) {
        binding.apply { //Dumb implementation - just gets text of field and appends the number, deletes number or sets tip
            when (view.id) {
                // Each digit button rebuilds the text by appending its digit, so every press
                // triggers the currency watcher once.
                R.id.pad_0 -> tipAmountText.setText(tipAmountText.text.toString() + "0")
                R.id.pad_1 -> tipAmountText.setText(tipAmountText.text.toString() + "1")
                R.id.pad_2 -> tipAmountText.setText(tipAmountText.text.toString() + "2")
                R.id.pad_3 -> tipAmountText.setText(tipAmountText.text.toString() + "3")
                R.id.pad_4 -> tipAmountText.setText(tipAmountText.text.toString() + "4")
                R.id.pad_5 -> tipAmountText.setText(tipAmountText.text.toString() + "5")
                R.id.pad_6 -> tipAmountText.setText(tipAmountText.text.toString() + "6")
                R.id.pad_7 -> tipAmountText.setText(tipAmountText.text.toString() + "7")
                R.id.pad_8 -> tipAmountText.setText(tipAmountText.text.toString() + "8")
                R.id.pad_9 -> tipAmountText.setText(tipAmountText.text.toString() + "9")
                R.id.pad_delete ->  {
                    val currentTipAmount = tipAmountText.text.toString()
                    // Drops the last character only when more than one remains. For example, "7"
                    // stays "7", and an empty field stays empty.
                    val newTipAmount =
                        if (currentTipAmount.length > 1) currentTipAmount.substring(
                            0,
                            currentTipAmount.length - 1
                        )
                        else currentTipAmount
                    tipAmountText.setText(newTipAmount)
                }
                R.id.set_tip_amount_button -> setTip()

                else -> {}
            }
        }
    }

    private fun setTip() {
        val navController = findNavController()
        val action =
        if (OrderPriceHelpers.isV2Pos("getLocationFeatureSettings(...)")) {
            // On this path the entry type must be present. Each entry type maps to its own
            // generated direction, and the stored tip is set on it before navigating.
            when (args.entryType!!) {
                CreditCardEntryType.MANUAL -> {
                    val action =
                        CustomTipFragmentDirections.actionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment()
                    action.apply { setTipAmount(viewModel.tipAmount) }
                }
                CreditCardEntryType.CARD_ON_FILE -> {
                    // The card-on-file destination also needs the customer's card from the
                    // arguments, which must be non-null here.
                    val action= CustomTipFragmentDirections.actionCustomTipFragmentToCardOnFilePaymentFragment(args.customerCreditCard!!)
                    action.apply { setTipAmount(viewModel.tipAmount) }
                }
                CreditCardEntryType.READER -> {
                    val action = CustomTipFragmentDirections.actionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment()
                    action.apply {  setTipAmount(viewModel.tipAmount) }
                }
            }}
            else { val paymentParams = args.args!!
                paymentParams.tipAmount = viewModel.tipAmount
                CustomTipFragmentDirections.actionCustomTipFragmentToVantiveSignatureFragment(paymentParams)
            }


        action.let {
            navController.navigate(it)
        }
    }

    companion object {
        const val TAG = "CustomV2POSTIPFRAGMENT"
    }


}
