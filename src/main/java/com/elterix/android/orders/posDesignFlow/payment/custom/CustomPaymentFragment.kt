/*
 * Lets the user pick one custom payment method, enter an amount and an optional tip, and apply
 * that payment to the current POS order. The order comes from the graph-scoped POSViewModel, while
 * CustomPaymentViewModel holds the entry state (payment type, amount, tip) and publishes the
 * derived totals, CTA status and request progress. onCreateView builds the binding by hand from
 * required child views. onViewCreated wires the inline tip child fragment, the currency watchers,
 * the observers and the apply button, and builds the method radio buttons last. The
 * payment-progress observer drives the progress dialog and then navigates to the closed-order
 * screen or back up.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom

import android.widget.CompoundButton
import com.elterix.android.bookerobject.PaymentSettings
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import databinding.CustomPaymentFragmentBinding
import org.koin.android.ext.android.getKoinScope
import app.util.FragmentNavigator

class CustomPaymentFragment : Fragment() {
    /**
     * Scoped to the orders_navigation graph, so every destination in that graph shares this
     * instance while the graph is on the back stack.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * Created lazily on first access. The custom factory pulls BookerRepository from the Koin
     * scope, and ViewModelProvider keeps returning the same instance for this fragment across view
     * recreation.
     */
    private val viewModel: CustomPaymentViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // The factory builds a CustomPaymentViewModel whatever class is requested, so the
                // cast to T is unchecked.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(aClass: Class<T>): T = CustomPaymentViewModel(
                    getKoinScope().get<BookerRepository>(),
                ) as T
            },
        ).get(CustomPaymentViewModel::class.java)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * makes checkNotNull throw IllegalStateException.
     */
    private var _binding: CustomPaymentFragmentBinding? = null
    private val binding
        get() = checkNotNull(_binding)

    private var cashPaymentTextWatcher: CurrencyTextWatcher? = null
    private var tipPaymentTextWatcher: CurrencyTextWatcher? = null

    /**
     * Needed because the touch listener below consumes events without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun displayPaymentTypes() {
        // Clears any earlier radio group so that calling this again does not stack duplicate rows.
        binding.customPaymentTypeContainer.removeAllViews()

        fun showErrorToast(text: String) {
            Utils.showErrorToastMessage(requireActivity(), text)
        }

        // Putting every row in one RadioGroup keeps them mutually exclusive, so at most one method
        // is checked.
        val radioGroup = RadioGroup(context)

        val customPaymentTypes =
            FragmentNavigator.getDataBlock().paymentSettings.customPaymentMethods

        // The list index becomes the view id, so ids follow positions in the full list, skipped
        // methods included: with three methods where only the second is shown, its id is 1.
        customPaymentTypes.forEachIndexed { index, method ->
            if (OrderPriceHelpers.getPosVersionId().toInt() == 1 && method.customPaymentMethodType.id != 7) {
                return@forEachIndexed
            }

            // Inflated with attachToRoot false so the row is returned and can be added to the
            // RadioGroup rather than the container.
            layoutInflater.inflate(R.layout.custom_payment_type_item, binding.customPaymentTypeContainer, false)
                .let {
                    (it as AppCompatRadioButton).apply {
                        // For version 1, a row is activated when the order has no payment items or
                        // none of them carries this method's id; a method already among the
                        // payment items is shown deactivated. Other versions always activate the
                        // row.
                        isActivated = if (OrderPriceHelpers.getPosVersionId().toInt() == 1) {
                            viewModel.order.value?.payment?.paymentItems?.isNullOrEmpty() == true || viewModel.order.value?.payment?.paymentItems?.firstOrNull { item -> item.customPaymentMethodID == method.customPaymentMethodID } == null
                        } else {
                            true
                        }
                        text = method.name
                        tag = method
                        // RadioGroup tracks its checked child by view id, so each row needs a
                        // distinct id.
                        id = index

                        // A deactivated row consumes ACTION_UP and shows the already-used toast,
                        // so the tap never completes as a click and the row cannot become checked.
                        // Other actions return false and pass through.
                        if (!isActivated) {
                            val onTouchListener = View.OnTouchListener { view, event ->
                                if (event.action == MotionEvent.ACTION_UP) {
                                    val errorMessage = getString(
                                        R.string.custom_payment_is_already_used,
                                        method.name,
                                    )
                                    showErrorToast(errorMessage)
                                    return@OnTouchListener true
                                }
                                false
                            }
                            setOnTouchListener(onTouchListener)
                        }

                        // Delegates to the companion function, which records the method only when
                        // the row becomes checked.
                        setOnCheckedChangeListener { button, checked ->
                            onCustomPaymentMethodChecked(this@CustomPaymentFragment, method, button, checked)
                        }
                    }
                    radioGroup.addView(it)
                }
        }
        // The group is attached only after all rows have been added.
        binding.customPaymentTypeContainer.addView(radioGroup)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching; the fragment container attaches the returned root.
        val view = inflater.inflate(R.layout.custom_payment_fragment, container, false)

        // Every view below must be present in the layout; the first missing one is reported by name.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val applyPaymentButton = requireChild<TextView>(R.id.apply_payment_button)
        // Views fetched without keeping the result are looked up only to fail fast if the layout
        // lacks them.
        requireChild<View>(R.id.bottom_anchor)
        val checkNumberLabel = requireChild<TextView>(R.id.check_number_label)
        val customPaymentAmountEditText = requireChild<FontTextInputEditText>(R.id.custom_payment_amount_edit_text)
        val customPaymentAmountLayout = requireChild<TextInputLayout>(R.id.custom_payment_amount_layout)
        val customPaymentTipEditText = requireChild<FontTextInputEditText>(R.id.custom_payment_tip_edit_text)
        requireChild<TextInputLayout>(R.id.custom_payment_tip_layout)
        val customPaymentTypeContainer = requireChild<LinearLayout>(R.id.custom_payment_type_container)
        requireChild<TextView>(R.id.enter_amount_label)
        val paymentBalanceChangeAmount = requireChild<TextView>(R.id.payment_balance_change_amount)
        requireChild<TextView>(R.id.payment_balance_change_label)
        val paymentBalanceDueAmount = requireChild<TextView>(R.id.payment_balance_due_amount)
        requireChild<TextView>(R.id.payment_balance_due_label)
        val paymentBalanceRemainingAmount = requireChild<TextView>(R.id.payment_balance_remaining_amount)
        requireChild<TextView>(R.id.payment_balance_remaining_label)
        requireChild<ImageView>(R.id.payment_icon)
        requireChild<TextView>(R.id.payment_tendered_label)
        requireChild<TextView>(R.id.payment_tip_label)
        requireChild<TextView>(R.id.payment_type_header)
        val tipErrorClick = requireChild<View>(R.id.tip_error_click)
        val tipGroup = requireChild<Group>(R.id.tip_group)
        requireChild<View>(R.id.view2)

        // The root is cast to LinearLayout, so a layout with a different root type throws
        // ClassCastException here.
        _binding = CustomPaymentFragmentBinding(
            view as LinearLayout,
            applyPaymentButton,
            checkNumberLabel,
            customPaymentAmountEditText,
            customPaymentAmountLayout,
            customPaymentTipEditText,
            customPaymentTypeContainer,
            paymentBalanceChangeAmount,
            paymentBalanceDueAmount,
            paymentBalanceRemainingAmount,
            tipErrorClick,
            tipGroup,
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold a destroyed view; binding throws
        // until the next onCreateView.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setOrderStateHandler(posViewModel)

        // A snapshot taken at view creation; the due amount and the tip permission below are not
        // refreshed if the order changes later.
        val order = posViewModel.order.value

        // The layout must contain an InlineTipFragment with this id; otherwise the cast throws.
        val inlineTipFragment = childFragmentManager.findFragmentById(R.id.inlineTipFragment) as InlineTipFragment
        // A chosen tip is stored, the manual tip field is enabled per the flag, and the field
        // shows the amount with two decimals, e.g. 5.0 becomes "5.00" and null becomes "0.00".
        // That setText also runs the tip watcher.
        inlineTipFragment.setOnTipSelected { currency, enableButton ->
            viewModel.tipAmount.value = currency
            binding.customPaymentTipEditText.isEnabled = enableButton
            binding.customPaymentTipEditText.setText(String.format("%.2f", currency?.amount ?: 0.0))
        }
        // The tip controls are shown only when tips are enabled in the payment settings.
        binding.tipGroup.isVisible = FragmentNavigator.getDataBlock().paymentSettings.isTipsEnabled

        // Throws if POSViewModel has no order when the view is created.
        binding.paymentBalanceDueAmount.text =
            order!!.amountsInfo.remainingBalanceAfterReservedPayment.toString()

        binding.tipErrorClick.apply {
            // The overlay is shown only when the order cannot take a tip, and a tap on it explains
            // why.
            isVisible = !order.canAddTip()

            setOnClickListener {
                // The explanation depends on whether tips apply to services only.
                val errorMessage = if (FragmentNavigator.getDataBlock().paymentSettings.isTipOnServiceOnly) {
                    getString(R.string.cant_tip_services_only_error)
                } else {
                    getString(R.string.cant_tip_products_and_services_error)
                }
                Utils.showToastMessage(
                    requireActivity(),
                    errorMessage,
                    R.drawable.ic_error,
                    ContextCompat.getColor(requireContext(), R.color.error_red_text),
                    ContextCompat.getDrawable(requireContext(), R.drawable.red_toast_selector),
                )
            }
        }

        tipPaymentTextWatcher = CurrencyTextWatcher(binding.customPaymentTipEditText) {
            viewModel.tipAmount.value = it
        }

        binding.customPaymentTipEditText.apply {
            // The watcher is added before setText, so the initial zero passes through it just like
            // user edits.
            addTextChangedListener(tipPaymentTextWatcher)
            setText(Currency(0.0).toString())
            isEnabled = order.canAddTip()
        }

        cashPaymentTextWatcher = CurrencyTextWatcher(binding.customPaymentAmountEditText) {
            // Any earlier range error is cleared as soon as the amount is edited.
            binding.customPaymentAmountLayout.error = null
            viewModel.paymentAmount.value = it
        }

        binding.customPaymentAmountEditText.apply {
            addTextChangedListener(cashPaymentTextWatcher)
            // Starts at the remaining balance after reserved payments. If the view model already
            // holds an amount, as after view recreation, that amount is restored instead.
            setText(
                if (viewModel.paymentAmount.value == null) {
                    OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.remainingBalanceAfterReservedPayment.toString()
                } else {
                    viewModel.paymentAmount.value.toString()
                },
            )
        }

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed while
        // the view model lives on.
        viewModel.balanceRemaining.observe(viewLifecycleOwner) {
            binding.paymentBalanceRemainingAmount.text = it.toString()
        }

        // With a balance of 50, an entered amount of 20 labels the button as applying the total,
        // while 50 or more labels it as completing the order. paymentAmount must already be
        // non-null when totalAmount emits.
        viewModel.totalAmount.observe(viewLifecycleOwner) {
            val totalAmount =
                OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.remainingBalanceAfterReservedPayment.amount

            binding.applyPaymentButton.text =
                if (viewModel.paymentAmount.value!!.amount.toDouble() < totalAmount.toDouble()) {
                    getString(R.string.apply_payment_button_text, it.toString())
                } else {
                    getString(R.string.complete_order)
                }
        }

        // LiveData allows several observers, so every totalAmount emission also updates the change
        // amount.
        viewModel.totalAmount.observe(viewLifecycleOwner) {
            binding.paymentBalanceChangeAmount.text = it.toString()
        }

        viewModel.ctaStatus.observe(viewLifecycleOwner) {
            // Uses activated rather than enabled so clicks still arrive while the CTA is not ready
            // and the handler can explain why.
            binding.applyPaymentButton.isActivated = it
        }

        binding.applyPaymentButton.setOnClickListener {
            // When the CTA is not activated, the two checks run independently, so a missing method
            // and an invalid amount can both be flagged on one tap.
            if (it.isActivated) {
                viewModel.applyPayment()
            } else {
                if (viewModel.paymentType.value == null) {
                    // The label turns red here and regains its colour once a method is checked.
                    binding.checkNumberLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                    Utils.showErrorToastMessage(
                        requireActivity(),
                        getString(R.string.select_custom_payment_method_error),
                    )
                }
                if (!viewModel.isAmountValid()) {
                    binding.customPaymentAmountLayout.error = getString(
                        R.string.payment_amount_range_error,
                    )
                }
            }
        }
        // Each state of the apply request drives the progress dialog and what the screen does
        // next.
        viewModel.paymentProgress.observe(viewLifecycleOwner) {
            when (it.state) {
                NetworkState.LOADED -> {
                    val order = checkNotNull(it.data)
                    // A returned status id of 2 leads to the closed-order screen; any other status
                    // pops back to the previous destination.
                    if (order.status.getID().toInt() == 2) {
                        findNavController().navigate(
                            CustomPaymentFragmentDirections.actionCustomPaymentFragmentToClosedOrderFragment(),
                        )
                    } else {
                        findNavController().navigateUp()
                    }
                    ProgressDialogFragment.hide(TAG)
                }

                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // Order-state errors are handed to POSViewModel; any other failure shows its
                    // message, or a generic one when the message is null.
                    if (isOrderStateError(it.error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            it.message ?: getString(R.string.something_went_wrong),
                        )
                    }
                }

                // Shown on the activity's fragment manager under TAG, the same tag later passed to
                // hide.
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                    requireActivity().supportFragmentManager,
                    TAG,
                )

                else -> {}
            }
        }

        // Built last, after the watchers and observers exist, so a checked row immediately feeds
        // paymentType.
        displayPaymentTypes()
    }

    companion object {
        /**
         * Tag under which this screen shows and hides its progress dialog.
         */
        const val TAG = "CustomPaymentFragment"

        /**
         * A method row was checked: it becomes the payment type, and the label that the apply
         * button turns red when no payment method is chosen gets its colour back.
         */
        @JvmStatic
        fun onCustomPaymentMethodChecked(fragment: CustomPaymentFragment, method: PaymentSettings.CustomPaymentMethod, button: CompoundButton, checked: Boolean) {
            // A RadioGroup also sends unchecked events to the previously checked row, and those
            // are ignored, so only the newly checked method is stored.
            if (!checked) return
            fragment.viewModel.paymentType.value = method
            fragment.binding.checkNumberLabel.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.booker_text_black,
                ),
            )
        }
    }
}
