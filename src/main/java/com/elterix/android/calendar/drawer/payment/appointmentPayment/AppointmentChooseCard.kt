/*
 * Lets the user pick a saved card and apply a deposit or a hold to an appointment. Amount and
 * order data come from appointmentViewModel, and customer and order loads come through
 * AppointmentPaymentViewModel. The chosen card, the amount and the CVV text live in
 * CloverPaymentViewModel. A MediatorLiveData recomputes validity whenever any of those three
 * changes and tints the action button. populateCards rebuilds the card list from a Customer and
 * goes to the save-card screen when the customer has no cards.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.payment.AppointmentPaymentViewModel
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.createCustomerCardView
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import com.elterix.bookerandroid.databinding.AppointmentHoldFragmentBinding
import app.util.AppUtils

class AppointmentChooseCard : CalendarBaseFragment() {

    val args : AppointmentChooseCardArgs by navArgs()
    /**
     * Built through a factory because this ViewModel has constructor parameters the default
     * provider cannot supply; it is scoped to the fragment, so its init loads run once per
     * fragment and not once per view.
     */
    private val appointmentPaymentViewModel by lazy {
        ViewModelProvider(this, AppointmentPaymentViewModelFactory(this))
                .get(AppointmentPaymentViewModel::class.java)
    }
    /**
     * Fragment-scoped, so the selected card, the amount and the CVV text survive view recreation
     * and configuration changes.
     */
    val appointmentHoldViewModel by lazy {
        ViewModelProvider(this).get(CloverPaymentViewModel::class.java)
    }
    private var _binding: AppointmentHoldFragmentBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; outside that window the backing field is
     * null and the !! throws.
     */
    val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = AppointmentHoldFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appointmentViewModel.appointmentPayment.observe(viewLifecycleOwner) {
            binding.apply {
                ccPaymentAmountLayout.helperText = getString(R.string.ccPaymentDepositAmount, it.toString())
            }
        }
        appointmentViewModel.appointmentOrder.observe(viewLifecycleOwner){
            binding.apply {
                orderTotalHeader.text = getString(R.string.card_saved_for_future_charges)
                orderTotal.text = it.finalTotal.toString()
            }
        }
        AppUtils.setNavigateUpListener(binding.toolbar, requireActivity())
        when(args.paymentType){
            AppointmentPaymentType.DEPOSIT -> {
                // Seed the amount from the appointment only on first creation; after recreation
                // the ViewModel already holds what the user typed, and copying again would
                // overwrite it.
                if (savedInstanceState == null) {
                    appointmentHoldViewModel.loadState.value = appointmentViewModel.appointmentPayment.value
                }
                binding.toolbarTitle.setText(R.string.apply_deposit)
                binding.addPayment.apply {
                    setText(R.string.apply_payment)
                    // The number given to ChooseCardClickListener depends on the payment type: 0
                    // here for a deposit, 1 below for a hold.
                    setOnClickListener(ChooseCardClickListener(this@AppointmentChooseCard, 0))
                }
            }
            AppointmentPaymentType.HOLD -> {
                binding.toolbarTitle.setText(R.string.apply_hold)
                // A hold hides the deposit amount group, though the amount watcher below is still
                // attached to its field.
                binding.depositAmountGroup.visibility = View.GONE
                binding.addPayment.setOnClickListener(ChooseCardClickListener(this, 1))
            }
        }

        // The button is disabled while the customer's cards are LOADING.
        appointmentPaymentViewModel.currency.observe(viewLifecycleOwner){ appError ->
            binding.addPayment.isEnabled = appError.state != NetworkState.LOADING
        }
        // 2: the customer's cards, 1: the order's remaining balance, 0: the applied hold / deposit
        appointmentPaymentViewModel.currency.observe(viewLifecycleOwner, ChooseCardResultObserver(this, "ChooseCardCustomer", this, 2))
        appointmentPaymentViewModel.paymentNote.observe(viewLifecycleOwner, ChooseCardResultObserver(this, "ChooseCardOrder", this, 1))
        appointmentViewModel.paymentLive.observe(viewLifecycleOwner, ChooseCardResultObserver(this, "AddAppointmentPayment", this, 0))

        binding.ccPaymentAmountEditText.run {
            // Each edit hands the watcher's value to loadState, one of the three inputs of the
            // validation mediator.
            val currencyTextWatcher = CurrencyTextWatcher(this) { appointmentHoldViewModel.loadState.value = it }
            addTextChangedListener(currencyTextWatcher)
            // setText runs after the watcher is attached, so the restored amount (or zero when
            // none is stored) also passes through the watcher.
            setText(appointmentHoldViewModel.loadState.value?.toString() ?: Currency(ZERO).toString())
        }

        appointmentHoldViewModel.selectedPayment.observe(viewLifecycleOwner){
            // This only hides the label; a non-null selection does not show it again here.
            if(it == null)
                binding.cardOnFileLabel.visibility = View.GONE
        }

        // Revalidate the payment whenever the selected card, the amount or the CVV changes
        MediatorLiveData<Boolean>().also {
            // Each source passes its own new value and reads the other two from their LiveData, so
            // validity always uses the latest of all three; a mediator only collects while it has
            // an active observer.
            it.addSource(appointmentHoldViewModel.selectedPayment){ card ->
                AppointmentPaymentUtils.updatePaymentValidation(it, args.paymentType, card, appointmentHoldViewModel.loadState.value, appointmentHoldViewModel.paymentAmount.value)
            }
            it.addSource(appointmentHoldViewModel.loadState){ currency ->
                AppointmentPaymentUtils.updatePaymentValidation(it, args.paymentType, appointmentHoldViewModel.selectedPayment.value, currency, appointmentHoldViewModel.paymentAmount.value)
            }
            it.addSource(appointmentHoldViewModel.paymentAmount){ amount ->
                AppointmentPaymentUtils.updatePaymentValidation(it, args.paymentType, appointmentHoldViewModel.selectedPayment.value, appointmentHoldViewModel.loadState.value, amount)
            }
            it.observe(viewLifecycleOwner){ valid ->
                binding.addPayment.isActivated = valid
                binding.addPayment.setTextColor(ContextCompat.getColor(
                        requireContext(),
                        if(valid) R.color.dark_blue else R.color.glaucous
                ))
            }
        }

        // Adding a new card opens the save-card screen with the same payment type, so it returns
        // to the matching flow.
        binding.addCardOnFile.setOnClickListener { findNavController().navigate(ActionAppointmentAddHoldToAppointmentSaveCreditCard(args.paymentType)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Clears and rebuilds all card views; the card whose id matches the currently selected
     * creditCardID is drawn preselected, so the selection survives a rebuild.
     */
    fun populateCards(customer : Customer) {
        binding.customerCreditCardList.removeAllViews()
        if (customer.customerCreditCards.isNullOrEmpty()){
            // Runs for both a null and an empty list; an empty list still enters the branch below
            // and shows the group with no cards.
            findNavController().navigate(ActionAppointmentAddHoldToAppointmentSaveCreditCard(args.paymentType))
        }
        // Add a list of credit cards that have been saved.
        if(customer.customerCreditCards != null) {
            binding.cardsOnFileGroup.visibility = View.VISIBLE

            val cCCID = appointmentHoldViewModel.selectedPayment.value?.creditCardID
            customer.customerCreditCards!!.forEach {
                // Both ids are compared after toLong(), and a null card id never matches; for
                // example, a selected id of 42 preselects only the card whose id is 42.
                val bPreSelected = cCCID != null && cCCID.toLong() == it.creditCardID?.toLong()
                val ccCard: View = it.createCustomerCardView(
                        binding.customerCreditCardList,
                        bPreSelected,
                        R.layout.payment_type_customer_credit_card_compact
                )
                val ccCardCvv = ccCard.findViewById<FontTextInputEditText>(R.id.ccOnFileCvv)
                val cvvErrorText = ccCard.findViewById<TextView>(R.id.cvvErrorText)
                var requiredMinimumDepositValue = ZERO_VALUE
                ccCard.tag = it
                // A click only updates the selection in the ViewModel, which the validation
                // mediator observes.
                ccCard.setOnClickListener { view: View? ->
                    appointmentHoldViewModel.updateSelectedPayment(it)
                }

                //If the current card is the selected card and we're using an authorization PP then add CVV text box.
                if (cCCID != null && cCCID == it.creditCardID && isCloverMerchantProcessor()) {
                    // Reset to ZERO_VALUE every time the selected card is drawn, so a CVV typed
                    // before a rebuild is dropped and must be entered again.
                    appointmentHoldViewModel.paymentAmount.value = requiredMinimumDepositValue
                    // The CVV box appears only when isCloverCardReAuthenticated is exactly false;
                    // a null value is treated like true.
                    if (appointmentHoldViewModel.selectedPayment.value?.isCloverCardReAuthenticated == false) {
                        ccCardCvv!!.visibility = View.VISIBLE
                        cvvErrorText!!.visibility = View.VISIBLE
                        ccCardCvv.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                            override fun afterTextChanged(s: Editable?) {
                                // The typed CVV text becomes the local value and is written to
                                // paymentAmount, the mediator's third input; the error text stays
                                // visible while the field is empty.
                                requiredMinimumDepositValue = s?.toString() ?: ZERO_VALUE
                                cvvErrorText.visibility =
                                        if (requiredMinimumDepositValue.isEmpty()) View.VISIBLE else View.GONE
                                appointmentHoldViewModel.paymentAmount.value = requiredMinimumDepositValue
                            }
                        })
                    }
                }

                // Each card is added only after its listeners are set, so it is interactive as
                // soon as it is shown.
                binding.customerCreditCardList.addView(ccCard)
            }
        } else {
            // A null card list hides the whole cards-on-file group.
            binding.cardsOnFileGroup.visibility = View.GONE
        }
    }
}
