/*
 * Collects a manual credit card payment: the user picks a card type from a grid, enters an amount
 * and an optional tip, then applies the payment. Text watchers and the inline tip callback push
 * input into the fragment-scoped view model. LiveData observers send the computed balances, button
 * state and payment progress back into the views. The order itself comes from the POSViewModel
 * shared across the orders navigation graph. The binding exists only between onCreateView and
 * onDestroyView, so every view access must happen inside that window.
 */
package com.elterix.android.orders.posDesignFlow.payment.nonIntegratedCreditCard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.bookerandroid.R
import databinding.NonIntegratedPaymentFragmentBinding
import app.util.FragmentNavigator
import network.NetworkResult
import org.koin.android.ext.android.getKoinScope

class NonIntegratedCreditCardPaymentFragment : Fragment() {

    private var cashPaymentTextWatcher: CurrencyTextWatcher?=null
    private var tipPaymentTextWatcher: CurrencyTextWatcher?=null

    private var _binding: NonIntegratedPaymentFragmentBinding? = null
    /**
     * checkNotNull makes any access before onCreateView or after onDestroyView throw
     * IllegalStateException instead of touching stale views.
     */
    private val binding: NonIntegratedPaymentFragmentBinding
        get() = checkNotNull(_binding)

    /**
     * Scoped to the orders_navigation graph, so this instance and its order are shared with the
     * other screens in that graph.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * Created on first access and kept by this fragment's ViewModelProvider across configuration
     * changes. The factory ignores modelClass and always builds this view model from a
     * BookerRepository resolved through Koin.
     */
    private val viewModel: NonIntegratedCreditCardPaymentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory{
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return NonIntegratedCreditCardPaymentViewModel(getKoinScope().get<BookerRepository>()) as T
            }
        }).get(NonIntegratedCreditCardPaymentViewModel::class.java)
    }

    //region lifecycle methods
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NonIntegratedPaymentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed views be collected; later access through
        // binding then fails fast.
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
        setOrderStateHandler(posViewModel)
        // Read once here; the order!! below throws if the shared view model has no order yet.
        val order = posViewModel.order.value

        // The tip section shows only when the POS version id equals 2 and tips are enabled in
        // payment settings; otherwise it is GONE.
        binding.tipGroup.visibility = if ((FragmentNavigator.getDataBlock().featureSettings.posVersion.id == 2.toLong()
                    && FragmentNavigator.getDataBlock().paymentSettings.isTipsEnabled)
        ) View.VISIBLE else View.GONE

        // The cast throws if the child fragment is missing or is of another type.
        val tipFragment = childFragmentManager.findFragmentById(R.id.inlineTipFragment) as InlineTipFragment
        // For a selected tip of 3.5 the field shows "3.50", and a null amount shows "0.00".
        // Setting the text also runs the tip watcher, which stores the amount again.
        tipFragment.setOnTipSelected { amount: Currency?, isTipAmountValid: Boolean ->
            viewModel.tipAmount.value = amount
            binding.nonintPaymentTipEditText.isEnabled = isTipAmountValid
            binding.nonintPaymentTipEditText.setText(String.format("%.2f", amount?.amount ?: 0.0))
        }

        binding.paymentBalanceDueAmount.text = order!!.amountsInfo.remainingBalanceAfterReservedPayment.toString()

        // The error link shows only when the order cannot take a tip; tapping it explains why.
        binding.tipErrorClick.visibility = if (!order.canAddTip()) View.VISIBLE else View.GONE
        binding.tipErrorClick.setOnClickListener(this::onTipErrorClicked)
        // The watcher is attached before the initial setText, so the starting zero tip also passes
        // through onTipAmountChanged.
        tipPaymentTextWatcher = CurrencyTextWatcher(binding.nonintPaymentTipEditText, this::onTipAmountChanged)
        binding.nonintPaymentTipEditText.addTextChangedListener(tipPaymentTextWatcher)
        binding.nonintPaymentTipEditText.setText(Currency(0.0).toString())
        binding.nonintPaymentTipEditText.isEnabled = order.canAddTip()
        cashPaymentTextWatcher = CurrencyTextWatcher(binding.nonintPaymentAmountEditText, this::onPaymentAmountInput)
        binding.nonintPaymentAmountEditText.addTextChangedListener(cashPaymentTextWatcher)



        // The first time, the field is prefilled with the remaining balance. After recreation the
        // view model still holds the entered amount, and that amount is restored instead. In both
        // cases the watcher attached above forwards the value to paymentAmount.
        binding.nonintPaymentAmountEditText.setText(if(viewModel.paymentAmount.value == null){
            OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.remainingBalanceAfterReservedPayment.toString()
        }else{
            viewModel.paymentAmount.value.toString()
        })

        // Observers run after the fields are prefilled and are bound to viewLifecycleOwner, so
        // they stop when the view is destroyed.
        viewModel.totalAmount.observe(viewLifecycleOwner, this::onRemainingBalanceChanged)
        viewModel.balanceRemaining.observe(viewLifecycleOwner, this::handleBalanceRemaining)
        viewModel.ctaStatus.observe(viewLifecycleOwner, this::onApplyEnabledChanged)
        binding.applyPaymentButton.setOnClickListener(this::onApplyPaymentClicked)
        viewModel.paymentProgress.observe(viewLifecycleOwner, this::onOrderLoadStateChanged)
        viewModel.creditCardType.observe(viewLifecycleOwner, this::onCardTypeChanged)

        // Draws the grid now; onCardTypeChanged redraws it whenever the selection changes.
        displayCards()
    }
    //endregion

    //region listeners and observers
    private fun onTipErrorClicked(view: View) {
        // The toast reads the tip-on-services-only setting to choose which restriction to explain.
        val isTipServicesOnly = FragmentNavigator.getDataBlock().paymentSettings.isTipOnServiceOnly
        val errorMessage = when {
            isTipServicesOnly -> getString(R.string.cant_tip_services_only_error)
            else -> getString(R.string.cant_tip_products_and_services_error)
        }
        Utils.showToastMessage(requireActivity(), errorMessage, R.drawable.ic_error, requireContext().getColor(
            R.color.error_red_text), requireContext().getDrawable(R.drawable.red_toast_selector))
    }

    private fun onTipAmountChanged(amount: Currency?) {
        viewModel.tipAmount.value = amount
    }

        /**
         * The whole grid is rebuilt so the selected-item layout moves to the newly chosen card.
         */
        private fun onCardTypeChanged(creditCardType: PaymentSettings.CreditCardType?){
        displayCards()
    }

    // Lays out the card types in rows of three
    private fun displayCards(){
        binding.cardTypeLabel.setTextColor(requireContext().getColor(R.color.booker_text_black))
        binding.cardTypeContainer.removeAllViews()
        var currentRow = layoutInflater.inflate(R.layout.non_int_card_row, binding.cardTypeContainer, false) as LinearLayout
        val paymentSettings = FragmentNavigator.getDataBlock().paymentSettings
        for (i in paymentSettings.creditCardTypes.indices){
            val creditCardType = paymentSettings.creditCardTypes[i]
            var cardView = createCardView(creditCardType, layoutInflater, binding.cardTypeContainer)
            if (i != 0  && i % 3 == 0){
                binding.cardTypeContainer.addView(currentRow)
                currentRow = layoutInflater.inflate(R.layout.non_int_card_row, binding.cardTypeContainer, false) as LinearLayout
            }
            if (i == paymentSettings.creditCardTypes.size -1){
                currentRow.addView(cardView)
                currentRow.weightSum = currentRow.childCount.toFloat()
                binding.cardTypeContainer.addView(currentRow)
            }else{
                currentRow.addView(cardView)
            }
        }
    }

    /**
     * Clears any range error as soon as the user edits the amount.
     */
    private fun onPaymentAmountInput(amount: Currency?){
        binding.nonintPaymentAmountLayout.error = null
        viewModel.paymentAmount.value = amount
    }

    /**
     * Throws if the amount is null. An exact 0.0 remainder switches the button to complete-order;
     * otherwise the button shows the entered payment amount. onRemainingBalanceChanged also sets
     * this text, so whichever observer fires last wins.
     */
    private fun handleBalanceRemaining(amount: Currency?){
        binding.paymentBalanceRemainingAmount.text = amount.toString()
        binding.applyPaymentButton.text = if(amount!!.amount == 0.0){
            getString(R.string.complete_order)
        }else{
            getString(R.string.charge_amount_format, viewModel.paymentAmount.value.toString())
        }
    }

    /**
     * LOADING shows the progress dialog under TAG. LOADED leaves with navigateUp unless the order
     * status id is 2, which opens the closed-order screen instead; the dialog is hidden after
     * navigating. FAILED hides the dialog, then passes order-state errors to the shared view model
     * or shows the message, falling back to a generic string.
     */
    private fun onOrderLoadStateChanged(orderLoadState: NetworkResult<Order>?){

        when(orderLoadState!!.state){
            NetworkState.LOADING ->{
                ProgressDialogFragment.showDialog(activity?.supportFragmentManager!!, TAG)
            }
            NetworkState.LOADED ->{
                if(orderLoadState.data!!.status.id.toInt() != 2){
                    findNavController().navigateUp()
                }else{
                    findNavController()
                        .navigate(
                        NonIntegratedCreditCardPaymentFragmentDirections
                            .actionNonIntegratedCreditCardPaymentFragmentToClosedOrderFragment())
                }
                ProgressDialogFragment.hide(TAG)
            }
            NetworkState.FAILED ->{
                ProgressDialogFragment.hide(TAG)
                if(isOrderStateError(orderLoadState.error?.cause)){
                    posViewModel.handleOrderStateError()
                }else{
                    Utils.showErrorToastMessage(requireActivity(), orderLoadState.message?: getString(R.string.something_went_wrong))
                }
            }
            else -> {}
        }
    }

    /**
     * Uses isActivated rather than isEnabled so taps still arrive when input is invalid, letting
     * onApplyPaymentClicked explain what is missing.
     */
    private fun onApplyEnabledChanged(enable: Boolean){
        binding.applyPaymentButton.isActivated = enable
    }

    /**
     * Only an activated button applies the payment. Otherwise the card and amount checks run
     * independently, so both errors can show at once.
     */
    private fun onApplyPaymentClicked(view: View){


        if(view.isActivated) {
            viewModel.applyPayment()
        }else {
            if(viewModel.creditCardType.value == null){
                binding.cardTypeLabel.setTextColor(requireContext().getColor(R.color.red))
                Utils.showToastMessage(
                    requireActivity(),
                    getString(R.string.select_custom_payment_method_error),
                    R.drawable.ic_error,
                    requireContext().getColor(R.color.error_red_text),
                    requireContext().getDrawable(R.drawable.red_toast_selector))

            }
            if(!viewModel.isAmountValid()){
                binding.nonintPaymentAmountLayout.error =getString(R.string.payment_amount_range_error)
            }
        }
    }

    /**
     * With a remaining balance of 50, a payment of 20 shows the charge label with this amount,
     * while 50 or more shows complete-order. The paymentAmount!! throws if no amount has been
     * entered.
     */
    private fun onRemainingBalanceChanged(amount: Currency){

        binding.paymentBalanceChangeAmount.text = amount.toString()
        val remainingBalance = OrderPriceHelpers.requireOrder(posViewModel).amountsInfo
            .remainingBalanceAfterReservedPayment.amount
        if(viewModel.paymentAmount.value!!.amount < remainingBalance){
            binding.applyPaymentButton.text = getString(R.string.charge_payment_button_text, amount.toString())
        }else{
            binding.applyPaymentButton.text = getString(R.string.complete_order)
        }
    }

    //endregion

    //region constants
    companion object {
        /**
         * Identifies the progress dialog, so show and hide act on the same instance.
         */
        const val TAG="NonIntegratedCreditCardPaymentFragment"
    }
    //endregion

    fun onCardSelected(creditCardType: PaymentSettings.CreditCardType) {
        // Setting the value fires the creditCardType observer, which redraws the grid with this
        // card marked.
        viewModel.creditCardType.value = creditCardType
    }

    private fun createCardView(
        creditCardType: PaymentSettings.CreditCardType,
        layoutInflater: LayoutInflater,
        cardTypeContainer: ViewGroup
    ): View {

        val layout: Int

        // A card gets the selected layout only when its id matches the current selection; with
        // nothing selected every card uses the normal layout.
        if(viewModel.creditCardType.value != null && viewModel.creditCardType.value?.id == creditCardType.id){
            layout = R.layout.card_type_item_selcted
        }else{
            layout = R.layout.card_type_item
        }


        val item = layoutInflater.inflate(layout, cardTypeContainer, false)
        val image = item.findViewById<ImageView>(R.id.card_image)
        // The tag carries the card type on the view; the click listener captures it directly as
        // well.
        item.tag = creditCardType
        item.setOnClickListener { onCardSelected(creditCardType) }
        // Icons match only these exact names; any other name falls back to the generic card icon.
        when(creditCardType.name){
            "Visa"-> image.setImageResource(R.drawable.ic_visa)
            "MasterCard"-> image.setImageResource(R.drawable.ic_mastercard)
            "Discover"-> image.setImageResource(R.drawable.ic_discover)
            "AmericanExpress"-> image.setImageResource(R.drawable.ic_amex)
            "DinersClub"-> image.setImageResource(R.drawable.ic_diners_club)
            else ->image.setImageResource(R.drawable.ic_credit_card)

        }
        val text = item.findViewById<TextView>(R.id.card_name)
        text.text = creditCardType.name
        return item
    }


}
