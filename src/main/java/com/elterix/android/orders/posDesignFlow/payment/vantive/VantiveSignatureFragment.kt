/*
 * Shows the charge amount, up to three preset tip choices plus custom and no-tip options, and a
 * signature pad for a card payment, then forwards the signed request onward. The view binding is
 * built by hand in onCreateView and dropped in onDestroyView, so every binding access is valid
 * only between those two calls. Tip choices write into the VantivePaymentViewModel's paymentTip,
 * and the charge amount text follows that model's amountToCharge. The pay button, toggled by the
 * signature listener callbacks, copies the signature and chosen tip into the navigation arguments
 * and moves to the hand-back screen, while the custom option opens a separate tip screen.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortPreCalculatedTips
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.vantive.signature.SignatureInputListener
import com.elterix.android.orders.posDesignFlow.payment.vantive.signature.SignatureInputView
import com.elterix.bookerandroid.R
import app.util.FragmentNavigator
import databinding.CreditCardSignatureInputBinding

/**
 * Fragment to enter a signature and select a tip
 * for a credit card transaction.
 */
class VantiveSignatureFragment : Fragment(), SignatureInputListener {
    private var _binding: CreditCardSignatureInputBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; any read outside that window fails on
     * the !! with a NullPointerException.
     */
    private val binding get() = _binding!!

    private val args by navArgs<VantiveSignatureFragmentArgs>()
    /**
     * Built on first use, once the navigation arguments can be read. The provider keeps one
     * instance for this fragment and calls the factory only when none exists yet, so args.args
     * seeds the model just once; the unchecked cast holds because only VantivePaymentViewModel is
     * ever requested.
     */
    private val vantivePaymentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return VantivePaymentViewModel(args.args) as T
            }
        })[VantivePaymentViewModel::class.java]
    }

    /**
     * Holds the options shown in slots 1 to 3, in the same order. It stays null unless tips are
     * enabled and the order accepts one, and in that case the slot layouts get no click listener
     * either, so the listener's !! reads only run after it is set.
     */
    private var tipAmountsFromOrder: List<Order.PreCalculatedTipOptionBlock>? = null
    private fun initTipAmounts() {
        // Both checks must pass; otherwise nothing here changes the tip row and no option gets a
        // click listener.
        if (FragmentNavigator.getDataBlock().paymentSettings!!.isTipsEnabled) {
            if (vantivePaymentViewModel.order.value!!.canAddTip()) {
                binding.tipLayout1.visibility = View.VISIBLE

                val forPreCalculatedTipOptions: ArrayList<Order.PreCalculatedTipOptionBlock> = vantivePaymentViewModel.order.value!!.getPreCalculatedTipOptions()

                // Keeps the last three entries of the sorted list; slot 1 shows the first of those
                // and slot 3 the last.
                val tipAmounts: List<Order.PreCalculatedTipOptionBlock> = forPreCalculatedTipOptions.sortPreCalculatedTips().takeLast(3)

                this.tipAmountsFromOrder = tipAmounts
                val tip1: Order.PreCalculatedTipOptionBlock = tipAmounts.get(0)
                val tip2: Order.PreCalculatedTipOptionBlock = tipAmounts.get(1)
                val tip3: Order.PreCalculatedTipOptionBlock = tipAmounts.get(2)

                binding.ccTipsAmount1.text = Currency(tip1.tipAmount.amountDouble!!).toString()
                // The percent gets a literal percent sign appended, so a percentAmount of 18 is
                // shown as 18%.
                binding.ccTipsLabel1.text = String.format("%s%%", tip1.percentAmount)

                binding.ccTipsAmount2.text = Currency(tip2.tipAmount.amountDouble!!).toString()
                binding.ccTipsLabel2.text = String.format("%s%%", tip2.percentAmount)

                binding.ccTipsAmount3.text = Currency(tip3.tipAmount.amountDouble!!).toString()
                binding.ccTipsLabel3.text = String.format("%s%%", tip3.percentAmount)

                binding.ccTipsLayout1.setOnClickListener(tipClickListener)
                binding.ccTipsLayout2.setOnClickListener(tipClickListener)
                binding.ccTipsLayout3.setOnClickListener(tipClickListener)
                // The custom layout and the no-tip layout share the same listener, which branches
                // on the clicked view's id.
                binding.ccTipsLayout4.setOnClickListener(tipClickListener)
                binding.ccTipsNoneLayout.setOnClickListener(tipClickListener)
            }
        }
    }

    /**
     * Resets the selected state of every direct child of tipLayout1 before marking the tapped
     * view, so one option shows as selected at a time. It then writes the matching amount into
     * paymentTip or opens the custom tip screen.
     */
    private val tipClickListener = View.OnClickListener { v: View ->
        val lineLayout: LinearLayout = binding.tipLayout1

        for (view in lineLayout.children) {
            view.setSelected(false)
        }

        v.setSelected(true)

        when (v.getId()) {
            R.id.no_tip -> {
                vantivePaymentViewModel.paymentTip.setValue(Currency( 0.0))
            }
            R.id.cc_tips_layout1 -> {
                vantivePaymentViewModel.paymentTip.setValue(Currency(tipAmountsFromOrder!!.get(0).tipAmount.amountDouble!!))
            }
            R.id.cc_tips_layout2 -> {
                vantivePaymentViewModel.paymentTip.setValue(Currency(tipAmountsFromOrder!!.get(1).tipAmount.amountDouble!!))
            }
            R.id.cc_tips_layout3 -> {
                vantivePaymentViewModel.paymentTip.setValue(Currency(tipAmountsFromOrder!!.get(2).tipAmount.amountDouble!!))
            }
            R.id.cc_tips_layout4 -> {
                // The custom option sets no tip here; it hands the current payment arguments to
                // the custom tip screen instead.
                val action: NavDirections =
                    VantiveSignatureFragmentDirections.actionVantiveSignatureFragmentToCustomTipV1VantiveFragment(
                        args.args
                    )
                findNavController().navigate(action)
            }
            // Choosing none stores an explicit zero tip rather than leaving the previous choice in
            // place.
            R.id.cc_tips_none_layout -> vantivePaymentViewModel.paymentTip.setValue(Currency( 0.0))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.credit_card_signature_input, container, false)

        // Every required child view is looked up in turn; the first missing one fails the binding
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val ccTipsAmount1 = ViewBindings.findChildViewById<TextView>(view, R.id.cc_tips_amount1)
            ?: throw missingView(R.id.cc_tips_amount1)
        val ccTipsAmount2 = ViewBindings.findChildViewById<TextView>(view, R.id.cc_tips_amount2)
            ?: throw missingView(R.id.cc_tips_amount2)
        val ccTipsAmount3 = ViewBindings.findChildViewById<TextView>(view, R.id.cc_tips_amount3)
            ?: throw missingView(R.id.cc_tips_amount3)
        val ccTipsLabel1 = ViewBindings.findChildViewById<TextView>(view, R.id.cc_tips_label1)
            ?: throw missingView(R.id.cc_tips_label1)
        val ccTipsLabel2 = ViewBindings.findChildViewById<TextView>(view, R.id.cc_tips_label2)
            ?: throw missingView(R.id.cc_tips_label2)
        val ccTipsLabel3 = ViewBindings.findChildViewById<TextView>(view, R.id.cc_tips_label3)
            ?: throw missingView(R.id.cc_tips_label3)
        // The result is discarded: this lookup, like those for cc_tips_none, chargeAmountLabel and
        // paymentLayout, only requires the view to exist in the layout.
        ViewBindings.findChildViewById<TextView>(view, R.id.cc_tips_label4)
            ?: throw missingView(R.id.cc_tips_label4)
        val ccTipsLayout1 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.cc_tips_layout1)
            ?: throw missingView(R.id.cc_tips_layout1)
        val ccTipsLayout2 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.cc_tips_layout2)
            ?: throw missingView(R.id.cc_tips_layout2)
        val ccTipsLayout3 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.cc_tips_layout3)
            ?: throw missingView(R.id.cc_tips_layout3)
        val ccTipsLayout4 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.cc_tips_layout4)
            ?: throw missingView(R.id.cc_tips_layout4)
        ViewBindings.findChildViewById<TextView>(view, R.id.cc_tips_none)
            ?: throw missingView(R.id.cc_tips_none)
        val ccTipsNoneLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.cc_tips_none_layout)
            ?: throw missingView(R.id.cc_tips_none_layout)
        val chargeAmount = ViewBindings.findChildViewById<TextView>(view, R.id.chargeAmount)
            ?: throw missingView(R.id.chargeAmount)
        ViewBindings.findChildViewById<TextView>(view, R.id.chargeAmountLabel)
            ?: throw missingView(R.id.chargeAmountLabel)
        val clearSignatureButton = ViewBindings.findChildViewById<TextView>(view, R.id.clearSignatureButton)
            ?: throw missingView(R.id.clearSignatureButton)
        val payTotalButton = ViewBindings.findChildViewById<TextView>(view, R.id.payTotalButton)
            ?: throw missingView(R.id.payTotalButton)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.paymentLayout)
            ?: throw missingView(R.id.paymentLayout)
        val signatureInputView = ViewBindings.findChildViewById<SignatureInputView>(view, R.id.signatureInputView)
            ?: throw missingView(R.id.signatureInputView)
        val tipLayout1 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.tipLayout1)
            ?: throw missingView(R.id.tipLayout1)

        // Arguments are positional, so their order must follow the binding's constructor. The cast
        // requires the inflated root to be a LinearLayout and throws ClassCastException otherwise.
        _binding = CreditCardSignatureInputBinding(
            view as LinearLayout, ccTipsAmount1, ccTipsAmount2, ccTipsAmount3,
            ccTipsLabel1, ccTipsLabel2, ccTipsLabel3,
            ccTipsLayout1, ccTipsLayout2, ccTipsLayout3, ccTipsLayout4, ccTipsNoneLayout,
            chargeAmount, clearSignatureButton, payTotalButton, signatureInputView, tipLayout1
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy while it
        // sits on the back stack.
        _binding = null
    }

    /**
     * Paying is possible only while a signature is present; clearing the pad disables the button
     * again.
     */
    override fun onSignatureCleared() {
        binding.payTotalButton.setEnabled(false)
    }

    override fun onSignatureEntered() {
        binding.payTotalButton.setEnabled(true)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = this.args.args
        val totalAmount = args.paymentAmount.amount
        val inputAmount = args.tipAmount
        if (inputAmount != null) {
            val totalAmountDouble = totalAmount.toDouble()
            val customTipAmtDouble = inputAmount.amount.toDouble()
            val enteredPercent = (customTipAmtDouble * 100.00) / totalAmountDouble

            // A tip passed in the arguments was entered as a custom tip, so show it selected
            binding.ccTipsLayout4.setSelected(true)
            // This runs before initTipAmounts, which does not touch paymentTip, so the passed-in
            // custom tip stays the active amount until another option is tapped.
            vantivePaymentViewModel.paymentTip.setValue(inputAmount)
        }


        // Observing with the view lifecycle owner stops updates once the view is destroyed, which
        // keeps showChargeAmount from reaching a null binding.
        vantivePaymentViewModel.amountToCharge.observe(getViewLifecycleOwner(), { showChargeAmount(it) })

        binding.signatureInputView.setListener(this)

        binding.payTotalButton.setOnClickListener {
            val navController = findNavController()
            val vantiveRequestArgs: VantivePaymentParams = this.args.args
            // The signature and tip are written onto the argument object itself before it is
            // passed on. paymentTip may still be null if no option was tapped and no tip came in
            // the arguments.
            vantiveRequestArgs.signature = binding.signatureInputView.saveSignatureAsBase64String()
            vantiveRequestArgs.tipAmount = vantivePaymentViewModel.paymentTip.value
            val action: NavDirections =
                VantiveSignatureFragmentDirections.actionVantiveSignatureFragmentToVantiveHandBackFragment(
                    vantiveRequestArgs
                )
            navController.navigate(action)
        }

        binding.clearSignatureButton.setOnClickListener { binding.signatureInputView.clearView() }

        // Called last, after the binding and listeners exist, because it reads binding views and
        // the order held by the view model.
        initTipAmounts()
    }

    /**
     * Called by the amountToCharge observer on each change; it writes the amount's string form
     * straight into chargeAmount.
     */
    fun showChargeAmount(amount: Currency?) {
        binding.chargeAmount.text = amount.toString()
    }
}
