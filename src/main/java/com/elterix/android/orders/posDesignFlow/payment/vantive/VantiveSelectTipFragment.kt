/*
 * Shows up to three precalculated tip options for the current order, plus custom and no-tip
 * choices, and hands the chosen tip to the payment screen that matches the card entry type. When
 * the view is created, initTipAmounts reads the payment settings and the shared order LiveData
 * through the nested view model, fills the amount and percent labels and attaches one click
 * listener to every tip row. The order observer then keeps the charge label in step with the
 * remaining balance. A tap either opens the custom-tip screen or calls setTip, which picks a
 * destination by entry type and attaches the tip.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortPreCalculatedTips
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import databinding.CreditCardTipFragmentBinding
import livedata.OrderLiveData
import app.util.FragmentNavigator

class VantiveSelectTipFragment : Fragment() {

    val args: VantiveSelectTipFragmentArgs by navArgs()
    private var _binding: CreditCardTipFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    private val posViewModel: VantiveTipViewModel by lazy {
        ViewModelProvider(this)[VantiveTipViewModel::class.java]
    }
    /**
     * Stays null until initTipAmounts passes its checks, and listeners are attached only after it
     * is set, so the click handler can index it with a non-null assertion.
     */
    private var tipAmountsFromOrder: List<Order.PreCalculatedTipOptionBlock>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CreditCardTipFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means the fragment keeps no views after its view is destroyed.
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

        // Reads the order LiveData value directly rather than waiting for the observer, so the
        // order must already be loaded or the non-null assertion throws.
        initTipAmounts()

        posViewModel.getOrder().observe(viewLifecycleOwner) { order -> onRemainingBalanceChanged(order) }
    }

    fun onRemainingBalanceChanged(order: Order) {
        binding.chargeAmount.text = order.amountsInfo.remainingBalanceAfterReservedPayment.toString()
    }

    private fun initTipAmounts() {

        val paymentSettings = FragmentNavigator.getDataBlock().paymentSettings!!
        val isTipsEnabled = paymentSettings.isTipsEnabled

        // If tips are disabled or the order refuses a tip, the method returns early: labels keep
        // their layout defaults and no row gets a listener, so nothing on this screen can be
        // tapped.
        if (!isTipsEnabled || !posViewModel.getOrder().value!!.canAddTip()) {
            return
        }

        val tipAmounts = posViewModel.getOrder().value!!.preCalculatedTipOptions
        // Keeps the last three entries in the order that sortPreCalculatedTips produces; the label
        // code below needs at least three options, and indexes 0, 1 and 2 map to rows 1, 2 and 3.
        tipAmountsFromOrder = tipAmounts.sortPreCalculatedTips().takeLast(3)

        binding.ccTipsAmount1.text = Currency(tipAmountsFromOrder!![0].tipAmount.amountDouble!!).toString()
        binding.fifteenPercentLabel.text = "${tipAmountsFromOrder!![0].percentAmount}%"

        binding.ccTipsAmount2.text = Currency(tipAmountsFromOrder!![1].tipAmount.amountDouble!!).toString()
        binding.ccTipsAmount2Label.text = "${tipAmountsFromOrder!![1].percentAmount}%"

        binding.ccTipsAmount3.text = Currency(tipAmountsFromOrder!![2].tipAmount.amountDouble!!).toString()
        binding.ccTipsAmount3Label.text = "${tipAmountsFromOrder!![2].percentAmount}%"

        binding.ccTipsLayout1.setOnClickListener(tipClickListener)
        binding.ccTipsLayout2.setOnClickListener(tipClickListener)
        binding.ccTipsLayout3.setOnClickListener(tipClickListener)
        binding.ccTipsLayout4.setOnClickListener(tipClickListener)
        binding.ccTipsNoneLayout.setOnClickListener(tipClickListener)
    }

    val tipClickListener = View.OnClickListener { view: View ->
        view.isSelected = true
        when (view.id) {
            R.id.cc_tips_layout1 -> setTip(Currency(tipAmountsFromOrder!![0].tipAmount.amountDouble!!))
            R.id.cc_tips_layout2 -> setTip(Currency(tipAmountsFromOrder!![1].tipAmount.amountDouble!!))
            R.id.cc_tips_layout3 -> setTip(Currency(tipAmountsFromOrder!![2].tipAmount.amountDouble!!))
            // The custom-tip row sends no tip value, passing null as the first argument, and
            // forwards the card and entry type so the custom-tip screen can continue the same
            // payment.
            R.id.cc_tips_layout4 -> {
                val navController = findNavController()
                navController.navigate(
                    VantiveSelectTipFragmentDirections.actionVantiveSelectTipFragmentToCustomTipFragment(null)
                        .setCustomerCreditCard(args.customerCreditCard)
                        .setEntryType(args.entyType),
                )
            }
            // The no-tip choice goes through setTip with a zero amount, so it reaches the same
            // destinations as a preset tip.
            R.id.cc_tips_none_layout, R.id.no_tip -> setTip(Currency(ZERO))
        }
    }

    fun setTip(tip: Currency) {
        val navController = findNavController()

        // The when is exhaustive over three entry types; only the card-on-file branch needs
        // customerCreditCard and asserts it is non-null.
        val directions: NavDirections = when (args.entyType) {
            CreditCardEntryType.CARD_ON_FILE ->
                VantiveSelectTipFragmentDirections.actionVantiveSelectTipFragmentToCardOnFilePaymentFragment(
                    args.customerCreditCard!!
                ).apply { setTipAmount(tip) }
            CreditCardEntryType.READER ->
                VantiveSelectTipFragmentDirections.actionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment()
                    .apply { setTipAmount(tip) }
            CreditCardEntryType.MANUAL ->
                VantiveSelectTipFragmentDirections.actionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment()
                    .apply { setTipAmount(tip) }
        }
        navController.navigate(directions)
    }

    /**
     * Scoped to this fragment, but its order field is the shared OrderLiveData object, so each
     * instance observes the same order; paymentTip starts as null in every new instance.
     */
    class VantiveTipViewModel : ViewModel() {

        // Reference to the order
        private val order = OrderLiveData
        fun getOrder() = order

        private var paymentTip: Currency? = null
        fun getPaymentTip() = paymentTip

        fun setPaymentTip(paymentTip: Currency?) {
            this.paymentTip = paymentTip
        }
    }
}
