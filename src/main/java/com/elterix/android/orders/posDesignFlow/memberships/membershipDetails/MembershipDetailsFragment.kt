/*
 * Shows a membership's details and fees, and lets the user either add the membership to the cart
 * or edit a membership item already in an order. State lives in MembershipDetailsViewModel, which
 * is scoped to the membership navigation graph and built from the navigation arguments.
 * POSViewModel is used only for order-state handling. Observers in onViewCreated copy LiveData
 * values into the views. Text watchers, spinner listeners and card callbacks write user input back
 * into the view model. Three progress streams (add, save, update) share one pattern: a progress
 * dialog keyed by TAG, then an error toast, order-state handling or navigation.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import com.elterix.android.orders.posDesignFlow.payment.cardOnFile.displayCustomerCreditCards
import com.elterix.android.orders.posDesignFlow.payment.cardOnFile.getCustomerCreditCardId
import com.elterix.bookerandroid.R
import databinding.CartMembershipDetailsFragmentBinding

class MembershipDetailsFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws if it is
     * read outside that window, for example from a late callback.
     */
    private var _binding: CartMembershipDetailsFragmentBinding? = null
    private val binding: CartMembershipDetailsFragmentBinding
        get() = _binding!!
    /**
     * Shared by every destination in the orders_navigation graph. Here it only receives
     * order-state errors from the three progress observers.
     */
    private val posViewModel by navGraphViewModels<POSViewModel>(R.id.orders_navigation)
    val args: MembershipDetailsFragmentArgs by navArgs()
    /**
     * Kept as fields so the same watcher instances are created and attached once per view in
     * onViewCreated.
     */
    private var initiationAmountTextWatcher: CurrencyTextWatcher? = null
    private var membershipFeeAmountTextWatcher: CurrencyTextWatcher? = null
    /**
     * Scoped to membership_navigation, so the factory runs only when no instance exists for that
     * graph yet. The membership, item and buyAndApplyItem arguments are read once, at that moment.
     * Other fragments in the same graph get the same instance.
     */
    val viewModel by navGraphViewModels<MembershipDetailsViewModel>(R.id.membership_navigation) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MembershipDetailsViewModel(args.membership, args.item, args.buyAndApplyItem) as T
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Installs back handling as soon as the fragment is attached, before its view exists.
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching. The fragment manager adds the returned root to the
        // container.
        _binding = CartMembershipDetailsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy while the fragment itself may stay in the back stack.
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

        // Registers the shared order-state handling before any observer below can report a
        // failure.
        setOrderStateHandler(posViewModel)

        // The overlay appears only when no membership is loaded yet. It is hidden on the first
        // membership emission.
        if (viewModel.membership.value == null) {
            binding.progressLayout.visibility = View.VISIBLE
            viewModel.membership.observe(viewLifecycleOwner) {
                binding.progressLayout.visibility = View.GONE
            }
        }

        // Clears the adjustment rows on every order emission. Status id 2 or 6 swaps the header
        // for the customer block, and other statuses leave both visibilities as they are.
        viewModel.order.observe(viewLifecycleOwner) { order ->
            binding.adjustmentsContainer.removeAllViews()

            if (order != null && (order.status.id.toInt() == 2 || order.status.id.toInt() == 6)) {
                binding.customerBlockContainer.visibility = View.VISIBLE
                binding.membershipHeaderContainer.visibility = View.GONE
            }
        }

        // Both fee fields are enabled only when the item is editable and the current user can
        // override prices. A null isEditable throws.
        viewModel.isEditable.observe(viewLifecycleOwner) { isEditable ->
            binding.initiationFeePriceEdittext.isEnabled =
                isEditable!! && User.getCurrentUser().canOverridePrice()
            binding.firstPaymentPriceEdittext.isEnabled =
                isEditable && User.getCurrentUser().canOverridePrice()
        }

        // All three progress observers do the same thing. LOADING shows the dialog under TAG.
        // FAILED hides it, then routes order-state errors to POSViewModel or toasts the message.
        // LOADED hides it and continues.
        viewModel.addToOrderProgress.observe(viewLifecycleOwner) { event ->
            event?.peekContent()?.let { result ->
                if (result.state == NetworkState.LOADING) {
                    ProgressDialogFragment.showDialog(
                        requireActivity().supportFragmentManager, TAG
                    )
                } else if (result.state == NetworkState.FAILED) {
                    ProgressDialogFragment.hide(TAG)
                    if (isOrderStateError(result.error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            result.message!!
                        )
                    }
                } else if (result.state == NetworkState.LOADED) {
                    ProgressDialogFragment.hide(TAG)
                    // Returns to the cart screen and keeps cartFragment itself on the stack,
                    // because the inclusive flag is false.
                    findNavController().popBackStack(R.id.cartFragment, false)
                    // Reads membership.value with !!, so a successful add assumes the membership
                    // has already loaded.
                    Utils.showSuccessToastMessage(
                        requireActivity(),
                        getString(
                            R.string.service_added_to_cart_msg,
                            viewModel.membership.value!!.membershipLevel.levelName
                        )
                    )
                    // When the membership was bought to be applied to a payment item, an extra
                    // error toast follows the success toast.
                    val buyAndApplyItem = args.buyAndApplyItem
                    if (buyAndApplyItem != null && buyAndApplyItem.paymentItemID != null) {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            getString(R.string.membership_not_auto_applied)
                        )
                    }
                }
            }
        }

        // A successful save of changes closes this screen with navigateUp.
        viewModel.saveChangesProgress.observe(viewLifecycleOwner) { event ->
            event?.peekContent()?.let { result ->
                if (result.state == NetworkState.LOADING) {
                    ProgressDialogFragment.showDialog(
                        requireActivity().supportFragmentManager, TAG
                    )
                } else if (result.state == NetworkState.FAILED) {
                    ProgressDialogFragment.hide(TAG)
                    if (isOrderStateError(result.error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            result.message!!
                        )
                    }
                } else if (result.state == NetworkState.LOADED) {
                    ProgressDialogFragment.hide(TAG)
                    findNavController().navigateUp()
                }
            }
        }

        // A successful update only dismisses the dialog, and the user stays on this screen.
        viewModel.updateProgress.observe(viewLifecycleOwner) { event ->
            event?.peekContent()?.let { result ->
                if (result.state == NetworkState.LOADING) {
                    ProgressDialogFragment.showDialog(
                        requireActivity().supportFragmentManager, TAG
                    )
                } else if (result.state == NetworkState.FAILED) {
                    ProgressDialogFragment.hide(TAG)
                    if (isOrderStateError(result.error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            result.message!!
                        )
                    }
                } else if (result.state == NetworkState.LOADED) {
                    ProgressDialogFragment.hide(TAG)
                }
            }
        }

        // Opens the add-card screen. Because the view model is graph-scoped, the new card can be
        // seen on return.
        binding.addCardToFileLayout.setOnClickListener {
            findNavController().navigate(
                MembershipDetailsFragmentDirections.actionMembershipDetailsFragmentToAddCustomerCreditCardFragment()
            )
        }

        // Rewrites the title, description and benefits on every emission. A null membership
        // throws.
        viewModel.membership.observe(viewLifecycleOwner) { membership ->
            displayDescription(
                membership!!
            )
        }

        // Each watcher passes the value it reports for its field into the matching fee LiveData.
        initiationAmountTextWatcher =
            CurrencyTextWatcher(
                binding.initiationFeePriceEdittext,
                { value -> viewModel.initiationFee.value = value }
            )
        membershipFeeAmountTextWatcher =
            CurrencyTextWatcher(
                binding.firstPaymentPriceEdittext,
                { value -> viewModel.memberShipFee.value = value }
            )

        // Attached only after both watchers exist. Later setText calls on these fields also pass
        // through the watchers.
        binding.firstPaymentPriceEdittext
            .addTextChangedListener(membershipFeeAmountTextWatcher)
        binding.initiationFeePriceEdittext
            .addTextChangedListener(initiationAmountTextWatcher)

        // Shows or hides the initiation fee row. A null value throws.
        viewModel.hasInitiationFee.observe(viewLifecycleOwner) { hasInitiationFee ->
            binding.initiationFeeLayout.visibility =
                if (hasInitiationFee!!) View.VISIBLE else View.GONE
        }

        // Shows or hides the first payment row. A null value throws.
        viewModel.hasMembershipFee.observe(viewLifecycleOwner) { hasFee ->
            binding.firstPaymentPriceLayout.visibility =
                if (hasFee!!) View.VISIBLE else View.GONE
        }

        // Rebuilds the adjustment rows on every emission. For a non-null pair, resets both fields
        // to the original fees. That setText fires the attached watchers, which write the original
        // values back into initiationFee and memberShipFee.
        viewModel.originalFees.observe(viewLifecycleOwner) { pair ->
            displayPriceAdjustments()
            pair?.let {
                binding.initiationFeePriceEdittext
                    .setText(viewModel.originalInitiationFee.toString())
                binding.firstPaymentPriceEdittext
                    .setText(viewModel.originalMembershipFee.toString())
            }
        }

        // The displayed text is whatever the amount's toString produces, including "null".
        viewModel.chargeToday.observe(viewLifecycleOwner) { amount ->
            binding.chargedTodayAmount.text = amount.toString()
        }

        // Only an explicit true shows the remove button. Null and false both hide it.
        viewModel.canRemove.observe(viewLifecycleOwner) { removeActivated ->
            binding.removeMembershipLayout.visibility =
                if (removeActivated == true) View.VISIBLE else View.GONE
        }

        // Any emission, whatever its value, switches to edit mode. This hides add-to-cart and
        // shows commissions and the edit button bar. Nothing switches back.
        viewModel.item.observe(viewLifecycleOwner) {
            binding.addToCart.visibility = View.GONE
            binding.commissionsLayout.visibility = View.VISIBLE
            binding.editMembershipButtonBar.visibility = View.VISIBLE
        }

        // Only true shows the adjustments section.
        viewModel.isAdjusted.observe(viewLifecycleOwner) { adjusted ->
            binding.adjustmentsLayout.visibility =
                if (adjusted == true) View.VISIBLE else View.GONE
        }

        // Rebuilds the card list from scratch. Whenever a non-null list arrives,
        // selectedCreditCard must already hold a value, because !! is used. The two callbacks
        // store the chosen card and the typed CVV.
        viewModel.customerCreditCards.observe(viewLifecycleOwner) { list ->
            binding.customerCreditCardList.removeAllViews()
            if (list != null) {
                displayCustomerCreditCards(
                    binding.customerCreditCardList,
                    ArrayList(list),
                    viewModel.selectedCreditCard.value!!.getCustomerCreditCardId(),
                    { card -> viewModel.selectedCreditCard.value = card },
                    { cvv -> viewModel.enteredCvv.value = cvv }
                )
            }
        }

        // Acts only on a LOADED result. Installs a fresh adapter, then preselects the current
        // reason by matching ids.
        viewModel.priceOverrideReasons.observe(viewLifecycleOwner) { result ->
            if (result != null && result.state == NetworkState.LOADED) {
                val reasons = result.data!!
                binding.priceOverrideReasonList.adapter = ReasonAdapter(reasons)
                if (viewModel.priceOverrideReason.value != null) {
                    binding.priceOverrideReasonList.setSelection(
                        reasons.indexOfFirst { viewModel.priceOverrideReason.value!!.id == it.id }
                    )
                }
                binding.priceOverrideReasonList.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Stores the reason behind the tapped position, read back through the
                            // adapter.
                            viewModel.priceOverrideReason.value =
                                (parent!!.adapter as ReasonAdapter).getItem(position)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
            }
        }

        // Casts the spinner's adapter to ReasonAdapter, so this expects the reasons to have been
        // loaded first. The loop picks the entry whose id matches the original reason.
        viewModel.originalPriceOverrideReason.observe(viewLifecycleOwner) { originalReason ->
            originalReason?.let {
                val adapter = binding.priceOverrideReasonList.adapter as ReasonAdapter
                // select the spinner entry matching the original reason
                for (i in 0..binding.priceOverrideReasonList.adapter.count) {
                    val item = adapter.getItem(i)
                    if (item?.id == it.id) {
                        binding.priceOverrideReasonList.setSelection(i)
                        break
                    }
                }
            }
        }

        // A null value leaves the spinner's visibility unchanged.
        viewModel.displayPriceOverrides.observe(viewLifecycleOwner) { show ->
            if (show != null) {
                binding.priceOverrideReasonList.visibility =
                    if (show) View.VISIBLE else View.GONE
            }
        }

        // Replaces the adapter on each non-null list. Any earlier selection is lost.
        viewModel.employees.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                binding.commissionsEmployeeList.adapter = EmployeeAdapter(data)
            }
        }

        // Matches by employee id against the adapter set by the employees observer, which must
        // already be in place.
        viewModel.originalCommissionToEmployee.observe(viewLifecycleOwner) { employee ->
            if (employee != null) {
                val count = binding.commissionsEmployeeList.adapter.count
                // select the spinner entry matching the original employee
                for (i in 0..count) {
                    val item = binding.commissionsEmployeeList.adapter.getItem(i) as Employee?
                    if (item != null && item.id == employee.id) {
                        binding.commissionsEmployeeList.setSelection(i)
                        break
                    }
                }
            }
        }

        // Every selection, including the one the spinner makes by itself, becomes the commission
        // employee.
        binding.commissionsEmployeeList
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                viewModel.commissionToEmployee.value =
                    (parent!!.adapter as EmployeeAdapter).getItem(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Uses the activated state rather than enabled, so clicks still arrive when the form is
        // invalid and the click handler can explain why.
        viewModel.isValid.observe(viewLifecycleOwner) { valid ->
            if (valid != null) {
                binding.addToCart.isActivated = valid
            }
        }

        // Same activated-state pattern for the save button in edit mode.
        viewModel.isUpdated.observe(viewLifecycleOwner) { updated ->
            if (updated != null) {
                binding.actionOk.isActivated = updated
            }
        }

        // A second observer on the same LiveData. It rebuilds the adjustment rows so the override
        // reason text can show once the original reason is known.
        viewModel.originalPriceOverrideReason.observe(viewLifecycleOwner) {
            displayPriceAdjustments()
        }

        // When not activated, the only feedback is for a Clover processor. It appears when the
        // selected card is not re-authenticated and the entered CVV still equals ZERO_VALUE. Every
        // other invalid state gives no message.
        binding.addToCart.setOnClickListener { v ->
            if (v.isActivated) {
                viewModel.addToCart()
            } else if (isCloverMerchantProcessor()) {
                val creditCard = viewModel.selectedCreditCard.value as CustomerCreditCard?
                if (creditCard != null &&
                    java.lang.Boolean.FALSE == creditCard.isCloverCardReAuthenticated && viewModel.enteredCvv.value == ZERO_VALUE
                ) {
                    Utils.showErrorToastMessage(
                        requireActivity(),
                        getString(R.string.enter_cvv_error_toast_message)
                    )
                }
            }
        }

        // When not activated, a toast appears only if a reason is required and none is selected.
        // Other cases stay silent.
        binding.actionOk.setOnClickListener { v ->
            if (v.isActivated) {
                viewModel.updateMembership()
            } else if (viewModel.reasonRequired && viewModel.priceOverrideReason.value == null) {
                Utils.showErrorToastMessage(
                    requireActivity(),
                    getString(R.string.override_reason_required)
                )
            }
        }

        binding.actionCancel.setOnClickListener {
            // Cancel goes through the activity's back handling, so the installed back navigation
            // applies.
            activity?.onBackPressed()
        }

        binding.removeMembershipBtn
            .setOnClickListener { showConfirmRemoveOrderItemDialog() }
    }

    /**
     * Removal happens only after confirmation. Either button dismisses the dialog.
     */
    private fun showConfirmRemoveOrderItemDialog() {
        context?.showAlertDialog(
            getString(R.string.remove_item_msg),
            getString(R.string.remove_the_item),
            getString(R.string.Global_Yes),
            getString(R.string.remember_me_cancel), false,
            { dialog: DialogInterface, _: Int ->
                viewModel.removeFromOrder()
                dialog.dismiss()
            },
            { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        )
    }

    /**
     * Builds a comma-separated line from the recurring price and frequency name, then the
     * initiation fee, then the freeze policy. With a default initiation fee of 0.0, only the
     * recurring and freeze tags appear.
     */
    private fun displayDescription(membership: Membership) {
        binding.membershipTitleOrder.text = membership.membershipLevel.levelName
        val descriptionTags = ArrayList<String>()
        val recurring =
            membership.membershipBillableItem.price.toString() + " " + membership.paymentFrequencyType.name
        // The initiation fee borrows the currency code of the recurring price.
        val initiationFee =
            Currency(
                membership.defaultInitiationFee,
                membership.membershipBillableItem.price.currencyCode
            )
        val initiation = initiationFee.toString() + " initiation"
        descriptionTags.add(recurring)
        if (initiationFee.amount > 0.0) {
            descriptionTags.add(initiation)
        }
        descriptionTags.add(
            if (membership.isCanBeFrozen) requireContext().resources
                .getString(R.string.can_be_frozen) else requireContext().resources
                .getString(R.string.cannot_be_frozen)
        )
        // The joinToString default separator is ", ".
        binding.membershipDescOrder.text =
            descriptionTags.joinToString { it }

        // Benefit names are joined with ", ". With no benefits, the view is hidden and is never
        // shown again.
        if (membership.benefits != null && membership.benefits.size > 0) {
            binding.membershipBenefitsOrder.text =
                membership.benefits.joinToString { it.name }
        } else {
            binding.membershipBenefitsOrder.visibility = View.GONE
        }
    }

    /**
     * Clears, then adds rows for the membership fee item and then the initiation fee item. Each
     * item gets either an override row or special rows, never both: addOverrideView returns unless
     * the final price is overridden, and addSpecialsView returns when it is.
     */
    private fun displayPriceAdjustments() {
        binding.adjustmentsContainer.removeAllViews()
        val membershipFeeBillableItem = viewModel.getMembershipFeeBillableItem()
        if (membershipFeeBillableItem != null) {
            addOverrideView(membershipFeeBillableItem)
            addSpecialsView(membershipFeeBillableItem)
        }
        val initiationFeeBillableItem = viewModel.getInitiationFeeBillableItem()
        if (initiationFeeBillableItem != null) {
            addOverrideView(initiationFeeBillableItem)
            addSpecialsView(initiationFeeBillableItem)
        }
    }

    private fun addOverrideView(adjustedOrderItem: Order.ItemBlock) {
        if (!adjustedOrderItem.dynamicPrice.isFinalPriceOverriden) {
            return
        }
        // Inflated with adjustmentsLayout only for layout params. The row is attached to
        // adjustmentsContainer at the end.
        val overrideView =
            layoutInflater.inflate(
                R.layout.order_adjustment_item,
                binding.adjustmentsLayout, false
            )
        val priceLabelTextView =
            overrideView.findViewById<TextView>(R.id.edit_price_adjustment_label)
        val priceLabelReasonTextView =
            overrideView.findViewById<TextView>(R.id.edit_price_adjustment_reason)
        priceLabelReasonTextView.visibility = View.GONE

        // add override row title
        val overrideAmount =
            Currency(
                adjustedOrderItem.dynamicPrice.finalPrice.amount
                        - adjustedOrderItem.dynamicPrice.originalPrice.amount!!,
                adjustedOrderItem.dynamicPrice.finalPrice.currencyCode
            )
        // Shows final minus original price. With original 100 and final 80, it shows -20 and no
        // plus sign. With final 120, it shows "+" and 20. A closing parenthesis is appended.
        priceLabelTextView.text = getString(R.string.override_applied) +
            (if (adjustedOrderItem.dynamicPrice.finalPrice.amount.toDouble() > adjustedOrderItem.dynamicPrice.originalPrice.amount.toDouble()) "+" else "") +
            overrideAmount + ")"

        // override reason
        if (viewModel.isPriceOverridden.value != null && viewModel.originalPriceOverrideReason.value != null) {
            priceLabelReasonTextView.visibility = View.VISIBLE
            priceLabelReasonTextView.text = viewModel.originalPriceOverrideReason.value!!.name.toString()
        }

        // setup remove button
        val removeButton = overrideView.findViewById<View>(R.id.remove_price_adjustment_action)
        val detailsLayout = overrideView.findViewById<LinearLayout>(R.id.details_container)
        // The tag carries the item, so the click removes this row's override.
        removeButton.tag = adjustedOrderItem
        removeButton.setOnClickListener { view: View ->
            viewModel.removePriceOverride(view.tag as Order.ItemBlock)
        }
        // Hidden when the user cannot override prices or the order status id is 2 or 6. Reads
        // order.value with !!, so an order must be loaded.
        removeButton.visibility =
            if (!User.getCurrentUser().canOverridePrice() || (viewModel.order.value!!.status.id.toInt() == 2 || viewModel.order.value!!.status.id.toInt() == 6)) View.GONE else View.VISIBLE

        // order item block
        val orderItemBlockView =
            layoutInflater.inflate(
                R.layout.text_font_item_small_detail,
                binding.adjustmentsLayout,
                false
            )
                    as TextView
        orderItemBlockView.text = getString(
            R.string.applies_to,
            adjustedOrderItem.type.name
        )
        // The "applies to" line goes into the row's own details container.
        detailsLayout.addView(orderItemBlockView)

        // add override item to container
        binding.adjustmentsContainer.addView(overrideView)
    }

    /**
     * Returns for a null item, a missing dynamic price, an empty specials list, or an overridden
     * final price.
     */
    private fun addSpecialsView(specialsOrderItem: Order.ItemBlock?) {
        if (specialsOrderItem == null ||
            specialsOrderItem.dynamicPrice == null ||
            specialsOrderItem.dynamicPrice.specialsBlockArray.size <= 0 ||
            specialsOrderItem.dynamicPrice.isFinalPriceOverriden
        ) {
            return
        }

        // One row per special, in the order of the array.
        for (specialBlockItem in specialsOrderItem.dynamicPrice.specialsBlockArray) {
            createSpecialsView(specialBlockItem, specialsOrderItem)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createSpecialsView(
        specialBlockItem: Order.SpecialsBlock,
        specialsOrderItem: Order.ItemBlock
    ) {
        // Inflated with adjustmentsLayout for layout params, then attached to
        // adjustmentsContainer.
        val specialsView =
            layoutInflater.inflate(
                R.layout.order_specials_item,
                binding.adjustmentsLayout, false
            )

        // find specials view items
        val labelView = specialsView.findViewById<TextView>(R.id.specials_label)
        val amountView = specialsView.findViewById<TextView>(R.id.specials_discount)
        val couponView = specialsView.findViewById<TextView>(R.id.specials_coupon_code)
        val appliesTo = specialsView.findViewById<TextView>(R.id.specials_applies_to)

        // set text fields
        val discountAmount = specialBlockItem.discountAmount.amountDouble!!
        val couponCode = specialBlockItem.special.couponCode
        val name = specialBlockItem.special.name
        val appliesToText =
            getString(R.string.applies_to_special) + " " + specialsOrderItem.type.name
        val discountAmountCurrency =
            Currency(discountAmount, specialBlockItem.discountAmount.currencyCode)
        labelView.text = name
        // The discount is shown with a leading minus. For example, a discount of 5 becomes "-"
        // followed by the currency text for 5.
        amountView.text = "-$discountAmountCurrency"
        couponView.text = couponCode
        appliesTo.text = appliesToText

        // add specials item to container
        binding.adjustmentsContainer.addView(specialsView)

        // setup remove button
        val removeButton = specialsView.findViewById<View>(R.id.remove_specials_action)
        // Reads a one-entry map from the tag, pairing this item with this special. The tag is set
        // below, before the user can tap.
        removeButton.setOnClickListener { view: View ->
            @Suppress("UNCHECKED_CAST")
            val data = view.tag as HashMap<Order.ItemBlock, Order.SpecialsBlock>
            viewModel.removeSpecialsApplied(data)
        }
        // Removal of specials is offered only while the order is open.
        removeButton.visibility =
            if (!viewModel.isOrderOpen) View.GONE else View.VISIBLE
        val data = HashMap<Order.ItemBlock, Order.SpecialsBlock>()
        data[specialsOrderItem] = specialBlockItem
        removeButton.tag = data
    }

    companion object {
        /**
         * Identifies the shared progress dialog, so hide(TAG) closes the one shown by any of the
         * three progress observers.
         */
        const val TAG: String = "MembershipDetailsFragment"
    }
}
