/*
 * Drives the edit screen for one line of a point-of-sale order: it shows the line's price, price
 * override, specials, linked deposit, quantity and assigned staff, and sends each change through
 * EditOrderItemViewModel. onViewCreated takes the item from navigation arguments and the employee
 * and treatment lists from FragmentNavigator's data block. It then wires observers that share one
 * LOADING/LOADED/FAILED pattern around a progress dialog tagged with TAG. initUI rebuilds every
 * section from orderItem; it runs on first load and again after each removal, once orderItem has
 * been looked up by id in the view model's refreshed order. validateFields recomputes whether Save
 * is activated after every spinner, price, reason or quantity change. Both inner adapters put a
 * null placeholder row at position 0, so a spinner position is always the list index plus one.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.isInventoryError
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PriceOverrideReason
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.bookerobject.User
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.android.orders.posDesignFlow.payment.isTreatment
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import com.elterix.bookerandroid.R
import databinding.EditServiceOrderItemBinding
import app.util.FragmentNavigator
import java.util.ArrayList
import java.util.HashMap

class EditOrderItemFragment : Fragment() {

    //region Instance Variables
    private var canOverridePrice = false
    /**
     * Set by updateOrderItemTypeName before initUI runs. It becomes the item title for billable
     * type 3 and fills the remove button and remove dialog texts.
     */
    private var itemTypeName: String? = null
    /**
     * Holds the view model's selectedEmployee1 value as it was just before the first spinner's
     * latest pick. It is recorded only for treatments that need two staff.
     */
    internal var originalEmployee1: Employee? = null
    internal var originalEmployee2: Employee? = null
    /**
     * Latest pick from each spinner, or null for the placeholder row. validateFields compares
     * these with the item's current assignment to decide whether Save has something to send.
     */
    internal var selectedEmployee1: Employee? = null
    internal var selectedEmployee2: Employee? = null
    /**
     * Copied from selectedEmployee1/2 when Save is pressed, and reused by the inventory dialog's
     * resend. The copy runs only when the selection is non-null, so a null selection leaves the
     * previous id in place.
     */
    var selectedEmployeeID1: Long? = null
    var selectedEmployeeID2: Long? = null
    /**
     * The location's current employees from the data block, used as the pool that
     * setUpEmployeeListForServices narrows for treatments.
     */
    private var firstEmployeeList: ArrayList<Employee>? = null
    /**
     * Starts as an empty list so the treatment path can append the matching employees to it. The
     * other paths replace it with the firstEmployeeList object itself.
     */
    private var employeeList: ArrayList<Employee>? = ArrayList()
    /**
     * Written only by validateFields' price rules. The Save click reads it to decide whether to
     * show the reason-required message.
     */
    private var isPriceOverridden = false
    /**
     * Written by validateFields to mark whether each staff slot differs from the item's current
     * assignment. Both flags are passed to updateOrderItem.
     */
    private var isSelectedEmployee1 = false
    private var isSelectedEmployee2 = false
    /**
     * Comes from the location's payment settings. It is also copied into the view model's
     * requiresReasons so both sides apply the same rule.
     */
    private var requiresOverrideReasons = false
    private val args: EditOrderItemFragmentArgs by navArgs()
    /**
     * Scoped to the orders_navigation graph, so every destination in that graph shares one
     * instance. Here it supplies the order's payment items and handles order-state errors.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * Created on first access with this fragment as owner and the factory given this fragment. It
     * is first touched in onViewCreated, so it is never built before the view exists.
     */
    internal val editOrderItemViewModel by lazy {
        ViewModelProvider(
            this,
            EditOrderItemViewModelFactory(this)
        )[EditOrderItemViewModel::class.java]
    }
    /**
     * Treatments and add-ons from the data block, searched in that order to find the employees
     * allowed to perform the item.
     */
    private var treatmentList: List<Treatment>? = null
    private var treatmentAddOnList: List<Treatment>? = null
    /**
     * Created at most once; the null check stops setReasonListAdapter from attaching a second
     * watcher to the price field when it runs again.
     */
    private var itemFeeTextWatcher: CurrencyTextWatcher? = null
    /**
     * The last reason-required message set by validateFields, shown by the Save click when the
     * save is blocked.
     */
    private var errorMessage: String? = null
    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter below throws
     * outside that span.
     */
    private var _binding: EditServiceOrderItemBinding? = null

    /**
     * Assigned from the navigation arguments in onViewCreated. After server-side removals it is
     * replaced by the item with the same id from the view model's order, so initUI always draws
     * current data.
     */
    internal lateinit var orderItem: Order.ItemBlock

    private val binding get() = _binding!!

    companion object {
        /**
         * Also used as the progress dialog's tag, so every observer shows and hides the same
         * dialog.
         */
        var TAG = "EditOrderItemFragment"

        /** The remove dialog's Yes, as DialogClickDispatcher (kind 3) hands it on. */
        fun removeOrderItemConfirmed(fragment: EditOrderItemFragment, dialog: DialogInterface, which: Int) {
            // The result arrives through the isOrderItemRemoved observer, which leaves the screen
            // on success.
            fragment.editOrderItemViewModel.removeOrderItem(fragment.orderItem)
            dialog.dismiss()
        }

        /** The remove dialog's No: the item stays. */
        fun dismissRemoveItemDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    //region Lifecycle Methods and Click Listeners
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment attaches the returned root to the container
        // itself.
        _binding = EditServiceOrderItemBinding.inflate(
            inflater, container, false
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment instance may live on, for example on the
        // back stack. Any binding access after this throws.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sends the toolbar's up arrow through the activity's back handling, the same path
                // as the system back key.
                requireActivity().onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOrderStateHandler(posViewModel)

        // The item is pushed into the view model straight away so that its update, removal and
        // override calls work on the same item as this screen.
        orderItem = args.orderItem

        editOrderItemViewModel.item.value = orderItem

        // The data block must already be loaded by earlier screens; each !! here throws if it, or
        // its payment settings, is absent.
        val dataBlock = FragmentNavigator.getDataBlock()!!

        firstEmployeeList = dataBlock.currentEmployees

        treatmentList = FragmentNavigator.getDataBlock()!!.currentTreatments

        treatmentAddOnList = FragmentNavigator.getDataBlock()!!.currentTreatmentAddons

        requiresOverrideReasons =
            FragmentNavigator.getDataBlock()!!.paymentSettings!!.doesRequireOverrideReason()


        var currentUser = User.getCurrentUser()
        // The user's permission decides whether the price field is editable and whether override
        // reasons are loaded at the end of this method.
        canOverridePrice = currentUser!!.canOverridePrice()

        editOrderItemViewModel.requiresReasons.value = requiresOverrideReasons

        // The employee pool and the type name must exist before initUI, because
        // setUpEmployeeSpinnerAdapter and the name label read them.
        setUpEmployeeListForServices()
        updateOrderItemTypeName()

        // A choice in the first spinner is removed from the second spinner's list, so one employee
        // can't fill both slots. This only applies when the second spinner is shown for two-staff
        // treatments.
        editOrderItemViewModel.selectedEmployee1.observe(viewLifecycleOwner) {
            if (orderItem.isTreatment() && orderItem.isRequiresTwoStaff()) {
                updateSelected(it, binding.editOrderItemEmployeeList2)
            }
        }
        // A choice in the second spinner is removed from the first spinner's list in the same way.
        editOrderItemViewModel.selectedEmployee2.observe(viewLifecycleOwner) {
            updateSelected(it, binding.editOrderItemEmployeeList1)
        }

        // Reason loading delays the screen's setup. On LOADED, setReasonListAdapter runs first
        // because it needs the loaded reasons; then the saved reason is restored, the header set
        // and initUI draws the screen. On FAILED only a toast is shown and initUI does not run.
        editOrderItemViewModel.priceOverrideReasons.observe(viewLifecycleOwner) {
            when (it?.status) {
                NetworkState.LOADING -> {
                    ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, TAG)
                }
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    setReasonListAdapter()
                    updateAdjustPriceView(orderItem)
                    setEmployeeHeaderTitle()
                    initUI()
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    Utils.showErrorToastMessage(
                        requireActivity(),
                        it?.message ?: getString(R.string.something_went_wrong)
                    )
                }
                else -> Unit
            }
        }

        // The outcome of the remove-item dialog's Yes. Success closes the screen, because the item
        // no longer exists.
        editOrderItemViewModel.isOrderItemRemoved.observe(viewLifecycleOwner) {
            when (it?.status) {
                NetworkState.LOADING -> {
                    ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, TAG)
                }
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    findNavController().navigateUp()
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // Order-state errors go to the shared POS view model's handler instead of a
                    // toast, as in the other observers below.
                    if (isOrderStateError(it?.error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            it?.message ?: getString(R.string.something_went_wrong)
                        )
                    }
                }
                else -> Unit
            }
        }

        // The view model's order has been replaced. orderItem is looked up again by id so that
        // initUI redraws from the updated item rather than the stale one. The toast text is built
        // from the removed special's name.
        editOrderItemViewModel.removedSpecialBlock.observe(viewLifecycleOwner) { specialsBlock ->
            val toastMessage = getString(R.string.remove_special, specialsBlock.special.name)
            val order = editOrderItemViewModel.order.value!!
            for (item in order.items) {
                if (item.id == orderItem.id) {
                    orderItem = item
                    break
                }
            }
            initUI()
            Utils.showSuccessToastMessage(requireActivity(), toastMessage)
        }

        // Same refresh-by-id pattern as above, for the specials removal started from a special's
        // remove icon.
        editOrderItemViewModel.isSpecialsRemoved.observe(viewLifecycleOwner) {
            when (it?.status) {
                NetworkState.LOADING -> {
                    ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, TAG)
                }
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    for (item in editOrderItemViewModel.order.value!!.items) {
                        if (item.id == orderItem.id) {
                            orderItem = item
                            break
                        }
                    }
                    initUI()
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    if (isOrderStateError(it?.error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            it?.message ?: getString(R.string.something_went_wrong)
                        )
                    }
                }
                else -> Unit
            }
        }

        // Follows the remove icon on the override row. On success the item is refreshed by id,
        // redrawn, and a confirmation toast is shown.
        editOrderItemViewModel.isPriceAdjustmentsRemoved.observe(viewLifecycleOwner) {
            when (it?.status) {
                NetworkState.LOADING -> {
                    ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, TAG)
                }
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    for (item in editOrderItemViewModel.order.value!!.items) {
                        if (item.id == orderItem.id) {
                            orderItem = item
                            break
                        }
                    }
                    initUI()
                    Utils.showSuccessToastMessage(requireActivity(), getString(R.string.remove_price_override))
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    if (isOrderStateError(it?.error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            it?.message ?: getString(R.string.something_went_wrong)
                        )
                    }
                }
                else -> Unit
            }
        }

        // Follows the remove-deposit dialog. Success refreshes the item by id so the deposit
        // section is redrawn without the removed payment.
        editOrderItemViewModel.removePaidItem.observe(viewLifecycleOwner) {
            when (it?.status) {
                NetworkState.LOADING -> {
                    ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, TAG)
                }
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    for (item in editOrderItemViewModel.order.value!!.items) {
                        if (item.id == orderItem.id) {
                            orderItem = item
                            break
                        }
                    }
                    initUI()
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    if (isOrderStateError(it?.error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            it?.message ?: getString(R.string.something_went_wrong)
                        )
                    }
                }
                else -> Unit
            }
        }

        // Success closes the screen. An inventory error instead starts a product lookup whose
        // result is delivered through productResult.
        editOrderItemViewModel.isOrderItemUpdated.observe(viewLifecycleOwner) {
            when (it?.status) {
                NetworkState.LOADING -> {
                    ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, TAG)
                }
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    findNavController().navigateUp()
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    if (isOrderStateError(it?.error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else if (isInventoryError(it?.error?.cause)) {
                        editOrderItemViewModel.searchProductDetails()
                    } else {
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            it?.message ?: getString(R.string.something_went_wrong)
                        )
                    }
                }
                else -> Unit
            }
        }

        editOrderItemViewModel.productResult.observe(
            viewLifecycleOwner,
            ProgressObserver<Any>(this, "SearchProducts", this)
        )

        // With override permission, the UI is built only once the reasons arrive (see the LOADED
        // branch above). Without it, reasons are never loaded and ReasonAdapter is never created.
        if (canOverridePrice) {
            editOrderItemViewModel.loadPriceOverrideReasons() //response handled in observer
        } else {
            setEmployeeHeaderTitle()
            initUI()
        }
    }
    //endregion

    //region Private Methods
    private fun addAdjustmentView(adjusterdOrderItem: Order.ItemBlock, itemSpecialsList: LinearLayout) {
        // Builds the single row that shows the override's difference for the whole line, not per
        // unit. The row is inflated against the list for layout params but added to it only after
        // it is filled.
        val layoutInflater = LayoutInflater.from(context)

        val priceAdjustmentItem = layoutInflater.inflate(
            R.layout.order_adjustment_item, itemSpecialsList, false
        )

        val priceAdjustmentLabel = priceAdjustmentItem.findViewById<TextView>(R.id.edit_price_adjustment_label)
        val separatorLine = priceAdjustmentItem.findViewById<View>(R.id.edit_order_item_price_separator)
        val overrideReason = priceAdjustmentItem.findViewById<TextView>(R.id.edit_price_adjustment_reason)

        separatorLine.visibility = View.VISIBLE

        overrideReason.visibility = View.GONE

        val itemOriginalPrice = (adjusterdOrderItem.dynamicPrice.originalPrice.amount * adjusterdOrderItem.quantity)

        // Example: original 50, final 40, quantity 2 gives itemOriginalPrice 100 and
        // overrideAmount 80 − 100 = −20, in the final price's currency.
        val overrideAmount =
            (adjusterdOrderItem.dynamicPrice.finalPrice.amount * adjusterdOrderItem.quantity) - itemOriginalPrice

        val currencyAdjustmentAmount = Currency(
            overrideAmount,
            adjusterdOrderItem.dynamicPrice.finalPrice.currencyCode
        )

        val adjustmentLabel = requireContext().resources.getString(R.string.override_applied)
        val adjustmentAmount = currencyAdjustmentAmount

        // A "+" is prefixed only when the final total is above the original total. With the
        // numbers above (80 vs 100) no sign is added here, and the text is the label followed by
        // the amount as Currency formats it, then ")".
        priceAdjustmentLabel.text =
            adjustmentLabel + ((if ((adjusterdOrderItem.dynamicPrice.finalPrice.amount * adjusterdOrderItem.quantity) > (adjusterdOrderItem.dynamicPrice.originalPrice.amount * adjusterdOrderItem.quantity)) "+" else "") + adjustmentAmount).toString() + ")"

        // The reason line appears only when the view model reports an override and a reason is
        // selected.
        if (editOrderItemViewModel.isPriceOverridden() && editOrderItemViewModel.selectedReason.value != null) {
            overrideReason.visibility = View.VISIBLE

            overrideReason.text = editOrderItemViewModel.selectedReason.value!!.name.toString()
        }

        itemSpecialsList.addView(priceAdjustmentItem)

        val removePriceAdjustment =
            priceAdjustmentItem.findViewById<View>(R.id.remove_price_adjustment_action)

        // The item is stored on the view so the click handler reads it back from the clicked view.
        removePriceAdjustment.tag = adjusterdOrderItem

        // For orders whose status id is 2 the remove icon is INVISIBLE, so it keeps its space but
        // can't be tapped.
        if(editOrderItemViewModel.order.value!!.status.id != 2L) {
            removePriceAdjustment.visibility = View.VISIBLE
            removePriceAdjustment.setOnClickListener {
                // The server call goes out and the row is removed at once. The
                // isPriceAdjustmentsRemoved observer later redraws the screen from the refreshed
                // order.
                editOrderItemViewModel.removeOrderItemPriceOverride(it.tag as Order.ItemBlock)
                itemSpecialsList.removeView(priceAdjustmentItem)
                separatorLine.visibility = View.GONE
            }
        }
        else{
            removePriceAdjustment.visibility = View.INVISIBLE
        }
    }

    private fun addDepositsView() {
        // Cleared first because initUI runs again after each change.
        binding.editOrderDepositList.removeAllViews()

        if (orderItem.paymentItemID != null) {
            // Payment items come from the POS view model's order. A payment item with a null id
            // throws during the search.
            val paymentItems = posViewModel.order.value
                ?.payment
                ?.paymentItems
                ?.find { it.id!!.toLong() == orderItem.paymentItemID }

            // Only payment method id 1 is handled: a deposit gets a row, and anything else hides
            // the list. For any other method, or no match, the list is left as it is.
            if (paymentItems != null && paymentItems.method.id == 1) {
                if (paymentItems.isDeposit) {
                    createDepositView(paymentItems, binding.editOrderDepositList)
                } else {
                    binding.editOrderDepositList.visibility = View.GONE
                }
            }
        }
    }

    private fun addSpecialsView() {

        binding.editOrderSpecialsList.removeAllViews()

        val dynamicPrice = orderItem.dynamicPrice ?: return

        if (dynamicPrice.specialsBlockArray.size <= 0) {

            return
        }

        // Special rows are drawn only while the final price is not overridden. Drawing them also
        // marks isSpecialsApplied in the view model.
        if (!dynamicPrice.isFinalPriceOverriden) {

            editOrderItemViewModel.isSpecialsApplied.value = true

            for (specialsBlock in orderItem.dynamicPrice.specialsBlockArray) {

                createSpecialsView(specialsBlock, binding.editOrderSpecialsList)
            }
        }
    }

    private fun createDepositView(
        deposit: PaymentItem, itemDepositList: LinearLayout
    ) {
        // Inflates one deposit row into the list and makes the list visible.
        val layoutInflater = LayoutInflater.from(context)

        val depositView =
            layoutInflater.inflate(R.layout.order_deposit_item, itemDepositList, false)

        val depositAmountView = depositView.findViewById<TextView>(R.id.depositAmountLabel)

        val separatorLine = depositView.findViewById<View>(R.id.depositSeparator)

        separatorLine.visibility = View.VISIBLE

        itemDepositList.visibility = View.VISIBLE

        // The amount is wrapped in a Currency without a currency code and formatted into the
        // deposit string.
        val depositAmount = getString(
            R.string.deposit_amount,
            Currency(deposit.amount.amount).toString()
        )

        depositAmountView.text = depositAmount

        itemDepositList.addView(depositView)

        val removeDepositAction =
            depositView.findViewById<ImageView>(R.id.removeDepositAction)

        removeDepositAction.tag = deposit

        // The handler captures the deposit directly and asks for confirmation before anything is
        // removed.
        removeDepositAction.setOnClickListener { onRemoveDepositClick(deposit) }
    }

    fun onRemoveDepositClick(deposit: PaymentItem) {
        // A deposit with a null id throws here. The id is narrowed to Int for the dialog.
        showRemovePaymentItemDialog(deposit.id!!.toInt())
    }

    /**
     * Adds one row per applied special with its name, coupon code and discount for the whole line.
     * Its remove icon is shown only while the order's status id is not 2.
     */
    private fun createSpecialsView(specialsBlock: Order.SpecialsBlock, itemSpecialsList: LinearLayout){
        val layoutInflater = LayoutInflater.from(context)

        val specialsItem = layoutInflater.inflate(
            R.layout.edit_order_specials_item, itemSpecialsList, false
        )

        val specialName = specialsItem.findViewById<TextView>(R.id.specials_label)

        val specialAmount = specialsItem.findViewById<TextView>(R.id.specials_discount)

        val specialCode = specialsItem.findViewById<TextView>(R.id.specials_coupon_code)

        val specialAppliesTo = specialsItem.findViewById<TextView>(R.id.specials_applies_to)

        val separatorLine = specialsItem.findViewById<View>(R.id.edit_order_item_special_separator)

        specialAppliesTo.visibility = View.GONE

        separatorLine.visibility = View.VISIBLE

        // The block holds a per-unit discount. Example: 2.50 × quantity 4 gives 10.00, shown as
        // "-" followed by the formatted amount.
        val calculatedDiscountAmount =
            specialsBlock.discountAmount.amountDouble * orderItem.quantity

        val discountCode = specialsBlock.special.couponCode

        val discountName = specialsBlock.special.name

        val discountAmount = Currency(
            calculatedDiscountAmount,
            specialsBlock.discountAmount.currencyCode
        )

        itemSpecialsList.visibility = View.VISIBLE

        specialName.text = discountName

        specialAmount.text = "-$discountAmount"

        specialCode.text = discountCode

        itemSpecialsList.addView(specialsItem)

        val removeSpecialAction =
            specialsItem.findViewById<View>(R.id.remove_specials_action)

        removeSpecialAction.tag = specialsBlock

        if(editOrderItemViewModel.order.value!!.status.id != 2L) {
            removeSpecialAction.visibility = View.VISIBLE

            removeSpecialAction.setOnClickListener {
                // The server call goes out and the row is removed at once. The view model then
                // reports through removedSpecialBlock or isSpecialsRemoved, whose observers redraw
                // from the refreshed order.
                editOrderItemViewModel.removeOrderItemSpecialsApplied(orderItem, it.tag as Order.SpecialsBlock)
                separatorLine.visibility = View.GONE
                itemSpecialsList.removeView(specialsItem)
            }
        }
        else{
            removeSpecialAction.visibility = View.INVISIBLE
        }
    }

    private fun displayPriceAdjustments() {
        // The local named visibility holds the reason-list resource. The spinner shows only when a
        // price is or is being overridden, the order's status id is not 2, and at least one reason
        // was loaded.
        val visibility = editOrderItemViewModel.priceOverrideReasons.value

        if ((editOrderItemViewModel.isPriceOverridden() || editOrderItemViewModel.isOverridingPrice())  && editOrderItemViewModel.order.value!!.status.id != 2L) {
            binding.editOrderPriceOverrideReasonList.visibility =
                if (visibility != null && visibility.data!!.size > 0) View.VISIBLE else View.GONE
        } else {
            binding.editOrderPriceOverrideReasonList.visibility = View.GONE
        }
    }

    /**
     * Redraws the whole screen from orderItem. It may run several times, so it resets visibilities
     * and clears the dynamic lists before refilling them. validateFields runs near the end because
     * it reads the selections and quantity flags set up here.
     */
    fun initUI() {
        displayPriceAdjustments()

        binding.editOrderDetailsContainer.visibility = View.VISIBLE
        binding.editOrderOldTotal.visibility = View.GONE
        binding.editOrderItemEmployeeList2.visibility = View.GONE
        // The price label's wording depends on whether getLocationPosVersionId returns 1.
        binding.editOrderItemPriceLabel.text =
            if (OrderPriceHelpers.getLocationPosVersionId() == 1L) getText(
                R.string.set_new_item_price
            ) else getText(R.string.set_new_price)

        var itemFeeValue = 0.0

        // For billable type 3 the title is the type name chosen in updateOrderItemTypeName, such
        // as gift card, instead of the item's own name.
        binding.editOrderItemName.text = if (orderItem.billableItem.type.id == 3) itemTypeName else orderItem.billableItem.name

        // The fee starts from the overridden final price when there is an override, and from the
        // original price otherwise.
        if (orderItem.billableItem.dynamicPrice.isFinalPriceOverriden) {

            itemFeeValue = OrderPriceHelpers.getFinalPriceAmount(orderItem)
        } else {

            itemFeeValue = OrderPriceHelpers.getOriginalPriceAmount(orderItem)!!
        }

        // This Currency is the object the price watcher later mutates in place. It carries the
        // final price's currency code, while the label below is formatted without one.
        editOrderItemViewModel.itemFee.value =
            Currency(itemFeeValue, orderItem.dynamicPrice.finalPrice.currencyCode)

        binding.editOrderItemPrice.text = Currency(itemFeeValue).toString()


        if (orderItem.billableItem.dynamicPrice.isFinalPriceOverriden) {

            // The struck-through list price is written only when the helper, which also sets the
            // view's visibility, returns a value.
            if (OrderPriceHelpers.setVisibilityAndGetPrice(binding.editOrderOldTotal, View.VISIBLE, orderItem) != null) {

                val listPrice = orderItem.billableItem.price.amountDouble

                binding.editOrderOldTotal.text = Currency(listPrice).toString()
            }

        } else {

            binding.editOrderOldTotal.visibility = View.GONE
        }

        // For item type 15 the old total is the list price × quantity and the main price shows the
        // final price. Example: list 20 × 3 shows 60 above the final amount.
        if (orderItem.type.id == 15) {

            binding.editOrderOldTotal.visibility = View.VISIBLE
            val listPrice = orderItem.billableItem.price.amountDouble * orderItem.quantity
            binding.editOrderOldTotal.text = Currency(listPrice).toString()
            binding.editOrderItemPrice.text = orderItem.billableItem.dynamicPrice.finalPrice.toString()
        }

        //Handles disabling and enabling 2nd employee spinner
        binding.editOrderItemEmployeeList2.apply {
            visibility = if(orderItem.isTreatment() && orderItem.isRequiresTwoStaff()){ View.VISIBLE } else { View.GONE }
        }

        // Staff assignment is hidden for billable type 3 and item types 13 and 4. Spinner adapters
        // and their listeners are only created when the section is visible.
        if (orderItem.billableItem.type.id == 3 || orderItem.type.id == 13 || orderItem.type.id == 4) {
            binding.editOrderItemCommissionsLayout.visibility = View.GONE
        } else {
            binding.editOrderItemCommissionsLayout.visibility = View.VISIBLE

            setUpEmployeeSpinnerAdapter()
        }

        // Becomes true when the item's linked payment item uses method id 10 or 5, or method id 1
        // flagged as a deposit. The first such match ends the loop.
        var hasCreditCard = false
        val order = editOrderItemViewModel.order.value!!
        for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(order)) {
            if (paymentItem.id!!.toLong() == orderItem.paymentItemID) {
                if (paymentItem.method.id == 10
                    || paymentItem.method.id == 5
                    || (paymentItem.method.id == 1 && paymentItem.isDeposit)
                ) {
                    hasCreditCard = true
                    break
                }
            }
        }

        // For orders with status id 2, an item with specials or an override and no such payment
        // hides the price section. Every other item there hides the adjustments section instead.
        if (editOrderItemViewModel.order.value!!.status.id == 2L) {
            if ((orderItem.dynamicPrice?.specialsBlockArray?.isNotEmpty() == true || orderItem.dynamicPrice.isFinalPriceOverriden) && !hasCreditCard) {
                binding.editOrderItemPriceLayout.visibility = View.GONE
            } else {
                binding.editOrderItemAdjustmentsLayout.visibility = View.GONE
            }
        }
        else {
            // On other orders, users who can't override prices and all type-15 items get the price
            // section hidden when specials exist, and the adjustments section hidden otherwise.
            if (!canOverridePrice || orderItem.type?.id == 15) {
                if (orderItem.dynamicPrice != null && orderItem.dynamicPrice.specialsBlockArray.size > 0) {
                    binding.editOrderItemPriceLayout.visibility = View.GONE
                } else {
                    binding.editOrderItemAdjustmentsLayout.visibility = View.GONE
                }
            }
        }

        addDepositsView()

        // Cleared before re-adding so repeated initUI runs don't stack override rows.
        binding.editOrderPriceOverriddenList.removeAllViews()

        if (orderItem.dynamicPrice.isFinalPriceOverriden) {
            addAdjustmentView(orderItem, binding.editOrderPriceOverriddenList)
        }

        addSpecialsView()

        // Reset on each run; the price watcher compares typed amounts with this value to detect a
        // real change.
        editOrderItemViewModel.originalItemFee.value =
            Currency(OrderPriceHelpers.getOriginalPriceAmount(orderItem)!!)
        binding.editOrderItemPriceEdittext.setText(Currency(orderItem.billableItem.dynamicPrice.finalPrice.amountDouble).toString())
        // Created once and kept across later initUI runs.
        if (editOrderItemViewModel.orderPriceOverrides.value == null) {
            editOrderItemViewModel.orderPriceOverrides.value = HashMap()
        }

        // The remove button is hidden on orders with status id 2 and for item types 13 and 4.
        if(editOrderItemViewModel.order.value!!.status.id != 2L) {
            if (orderItem.type.id != 13 && orderItem.type.id != 4) {
                binding.removeEditOrderItemLayout.visibility = View.VISIBLE

                setUpRemoveOrderItemButton()
            } else {
                binding.removeEditOrderItemLayout.visibility = View.GONE
            }
        }
        else{
            binding.removeEditOrderItemLayout.visibility = View.GONE
        }

        updateQuantity()
        validateFields()
        setUpSaveButton()
        setUpCancelButton()
    }

    /**
     * Must run only after the reasons have loaded: ReasonAdapter and the preselection loop both
     * read the loaded list with !!.
     */
    private fun setReasonListAdapter() {
        if (canOverridePrice) {
            if (itemFeeTextWatcher == null) {
                itemFeeTextWatcher = CurrencyTextWatcher(binding.editOrderItemPriceEdittext) {
                    // Negative amounts are clamped: typing −5 stores 0 and rewrites the field with
                    // the zero fee.
                    if (it!!.amount >= 0.0) {
                        editOrderItemViewModel.itemFee.value!!.amount = it.amount
                    } else {
                        editOrderItemViewModel.itemFee.value!!.amount = 0.0
                        binding.editOrderItemPriceEdittext.setText(editOrderItemViewModel.itemFee.value!!.toString())
                    }

                    // A change is sent only when the fee differs from both the original price and
                    // the current final price. Example: original 40, final 40, typed 35 sends an
                    // override, while typing 40 again sends nothing.
                    if (editOrderItemViewModel.itemFee.value!!.amount != editOrderItemViewModel.originalItemFee.value!!.amount
                        && orderItem.dynamicPrice.finalPrice.amount != editOrderItemViewModel.itemFee.value!!.amount)
                        editOrderItemViewModel.updatePriceOverride(editOrderItemViewModel.itemFee.value!!, orderItem)

                    displayPriceAdjustments()
                    validateFields()
                }
                binding.editOrderItemPriceEdittext.addTextChangedListener(itemFeeTextWatcher)
            }

            displayPriceAdjustments()

            // A fresh adapter is set on every call. Its row 0 is the "select a reason"
            // placeholder.
            binding.editOrderPriceOverrideReasonList.adapter = ReasonAdapter()

            val priceOverrideReasons = editOrderItemViewModel.priceOverrideReasons.value

            // Restores the item's saved reason. Example: reasons [A, B, C] with B saved stops at
            // index 1 and selects spinner position 2.
            if (orderItem.dynamicPrice.overrideReasonID != null) {
                var position = 0

                for (priceOverrideReason in priceOverrideReasons?.data!!) {
                    if (priceOverrideReason.id == orderItem.dynamicPrice.overrideReasonID) {
                        editOrderItemViewModel.setSelectedReason(priceOverrideReason)
                        break
                    }
                    position++
                }

                binding.editOrderPriceOverrideReasonList.setSelection(position + 1)
            }

            binding.editOrderPriceOverrideReasonList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // The placeholder row gives null, which clears the selected reason before
                    // validation.
                    editOrderItemViewModel.setSelectedReason((parent.adapter as ReasonAdapter).getItem(position))
                    validateFields()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    validateFields()
                }
            }
        }
    }

    fun setEmployeeHeaderTitle() {

        // The assignment header reads "service provider" for services and "associated employee"
        // for anything else.
        if (orderItem.isService) {

            binding.editOrderItemCommissionLabel.text = getString(
                R.string.service_provider
            )
        } else {

            binding.editOrderItemCommissionLabel.text = getString(R.string.associated_emp)
        }
    }

    fun setUpCancelButton() {
        binding.editOrderItemActionCancel.setOnClickListener {
            // Leaves without saving; edits not yet sent are lost.
            findNavController().navigateUp()
        }
    }

    /**
     * For treatments, the spinner list is limited to employees listed on the matching treatment or
     * add-on, matched by the billable item's parentObjectID. Ids with no matching employee are
     * skipped. Without a match, and for other items, the whole employee pool is used.
     */
    fun setUpEmployeeListForServices() {
        if (orderItem.isTreatment()) {
            val treatment = treatmentList?.find { it.id == orderItem.billableItem.parentObjectID }
                ?: treatmentAddOnList?.find { it.id == orderItem.billableItem.parentObjectID }

            if (treatment != null) {
                treatment.employeeIDs.forEach { id ->
                    firstEmployeeList!!.forEach { em ->
                        if (id == em.id) {
                            employeeList!!.add(em)
                        }
                    }
                }
            } else {
                employeeList = firstEmployeeList
            }
        } else {
            employeeList = firstEmployeeList
        }

        // Sorts by Employee's natural order. When employeeList is the firstEmployeeList object,
        // this also reorders that same list.
        employeeList!!.sort()
    }

    fun setUpEmployeeSpinnerAdapter() {
        var position = 0

        if (orderItem.employeeID != null) {
            if (!employeeList!!.any { it.id == orderItem.employeeID }) {
                val employee = Employee()
                employee.id = orderItem.employeeID!!
                employee.firstName = orderItem.employeeName
                employee.fullName = orderItem.employeeName
                employeeList?.add(employee)
            }
        }

        // Each adapter gets its own copy, so filtering one spinner never changes the other.
        var array = ArrayList(employeeList!!)
        val employeeAdapter =
            EmployeeAdapter(array, editOrderItemViewModel.selectedEmployee2.value)
        binding.editOrderItemEmployeeList1.adapter = employeeAdapter

        // SET EMPLOYEE AS SELECTED
        val selectedEmployeeID =
            if (orderItem.commissionToEmployeeID != null) orderItem.commissionToEmployeeID else orderItem.employeeID
        if (selectedEmployeeID != null) {
            position = 0

            // Finds the index in the filtered list; the selection adds 1 for the placeholder.
            // Example: filtered [A, B, C] with B assigned gives index 1, so position 2.
            for (employee in employeeAdapter.filteredEmployees!!) {

                if (employee.id == selectedEmployeeID) {

                    break
                }

                position++
            }

            binding.editOrderItemEmployeeList1.setSelection(position + 1)
        }

        // The second spinner exists only for two-staff treatments. It excludes the first slot's
        // current choice and preselects employee2ID.
        if (orderItem.isTreatment() && orderItem.isRequiresTwoStaff()) {
            array = ArrayList(employeeList!!)
            val employeeDuoAdapter =
                EmployeeAdapter(array, editOrderItemViewModel.selectedEmployee1.value)

            binding.editOrderItemEmployeeList2.adapter = employeeDuoAdapter

            if (orderItem.employee2ID != null) {
                position = 0

                for (employee in employeeDuoAdapter.filteredEmployees!!) {
                    if (employee.id == orderItem.employee2ID) {

                        break
                    }

                    position++
                }

                binding.editOrderItemEmployeeList2.setSelection(position + 1)
            }

        }

        binding.editOrderItemEmployeeList1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 gives null, meaning no employee.
                selectedEmployee1 = (parent.adapter as EmployeeAdapter).getItem(position)
                if(orderItem.isTreatment() && orderItem.isRequiresTwoStaff()) {
                    originalEmployee1 = editOrderItemViewModel.selectedEmployee1.value

                    if (originalEmployee1 != null && selectedEmployee1 != null
                    ) {
                        // For two-staff treatments, an unchanged id is not pushed again. Each push
                        // reruns the observer that refilters and reselects the other spinner.
                        if (editOrderItemViewModel.selectedEmployee1.value?.id != selectedEmployee1?.id) {
                            editOrderItemViewModel.selectedEmployee1.value =
                                selectedEmployee1

                            validateFields()
                        }
                    } else {
                        editOrderItemViewModel.selectedEmployee1.value = selectedEmployee1
                        validateFields()
                    }
                }
                else {
                    // Single-staff items push every pick straight to the view model.
                    editOrderItemViewModel.selectedEmployee1.value = selectedEmployee1
                    validateFields()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                editOrderItemViewModel.selectedEmployee1.value = null
                validateFields()
            }
        }

        binding.editOrderItemEmployeeList2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The field is always updated, but the view model and validation are touched only
                // for two-staff treatments.
                selectedEmployee2 = (parent.adapter as EmployeeAdapter).getItem(position)

                if(orderItem.isTreatment() && orderItem.isRequiresTwoStaff()) {
                    originalEmployee2 = editOrderItemViewModel.selectedEmployee2.value

                    if (originalEmployee2 != null && selectedEmployee2 != null
                    ) {
                        if (editOrderItemViewModel.selectedEmployee2.value?.id != selectedEmployee2?.id) {
                            editOrderItemViewModel.selectedEmployee2.value =
                                selectedEmployee2

                            validateFields()
                        }
                    } else {
                        editOrderItemViewModel.selectedEmployee2.value = selectedEmployee2
                        validateFields()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                editOrderItemViewModel.selectedEmployee2.value = null
                validateFields()
            }
        }
    }

    private fun setUpRemoveOrderItemButton() {
        // The singular text is set first and then replaced by the plural text when the quantity is
        // above 1.
        binding.removeEditOrderItemBtn.text = getString(R.string.remove_order_item_button, itemTypeName)

        if (orderItem.quantity > 1.0) {
            binding.removeEditOrderItemBtn.text = getString(R.string.remove_order_items_button, itemTypeName)
        } else {
            binding.removeEditOrderItemBtn.text = getString(R.string.remove_order_item_button, itemTypeName)
        }

        binding.removeEditOrderItemBtn.setOnClickListener {
            showConfirmRemoveOrderItemDialog()
        }
    }

    fun setUpSaveButton() {

        binding.editOrderItemActionSave.setOnClickListener {
            // validateFields keeps the button enabled and puts the can-save result in isActivated.
            // A tap on a blocked Save therefore still reaches this handler and can explain why.
            val enabled = it.isActivated
            if(enabled) {
                // Items other than billable type 3 send the chosen employee ids and change flags
                // along with the item.
                if (orderItem.billableItem.type.id != 3) {
                    selectedEmployee1?.let { employee ->
                        selectedEmployeeID1 = employee.id
                    }
                    selectedEmployee2?.let { employee ->
                        selectedEmployeeID2 = employee.id
                    }

                    editOrderItemViewModel.updateOrderItem(
                        orderItem,
                        selectedEmployeeID1,
                        selectedEmployeeID2,
                        selectedEmployeeID1,
                        isSelectedEmployee1,
                        isSelectedEmployee2,
                        orderItem.isService
                    )
                    // Disabled to stop repeat taps; the next validateFields call enables it again.
                    it.isEnabled = false
                } else {
                    // Billable type 3 items send only the price override.
                    editOrderItemViewModel.overrideOrderItemPrice()
                    it.isEnabled = false
                }
            }
            else{
                // validateFields sets errorMessage on the path that leaves isPriceOverridden false
                // while a reason is required; when it skipped the price rules there is none to show.
                if(editOrderItemViewModel.isOverridingPrice() && requiresOverrideReasons && !isPriceOverridden){
                    errorMessage?.let { message -> Utils.showErrorToastMessage(requireActivity(), message) }
                }
            }
        }
    }

    private fun showConfirmRemoveOrderItemDialog() {
        // Asks before removing the item. The outcome is reported through the isOrderItemRemoved
        // observer.
        val removeOrderItemDialog = AlertDialog.Builder(requireActivity(), R.style.BookerAlertStyle).create()

        removeOrderItemDialog.setTitle(R.string.remove_the_item)
        removeOrderItemDialog.setMessage(getString(R.string.remove_order_item_msg, itemTypeName))
        removeOrderItemDialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            getString(R.string.Global_Yes)
        ) { dialog: DialogInterface, _: Int ->
            editOrderItemViewModel.removeOrderItem(orderItem)
            dialog.dismiss()
        }
        removeOrderItemDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            getString(R.string.remember_me_cancel)
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        // Not cancelable, so only Yes or No closes it.
        removeOrderItemDialog.setCancelable(false)
        // The buttons exist only once the dialog is shown, so their selected state is set in the
        // show listener.
        removeOrderItemDialog.setOnShowListener {
            removeOrderItemDialog.getButton(DialogInterface.BUTTON_POSITIVE).isSelected = true
            removeOrderItemDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isSelected = false
        }
        removeOrderItemDialog.show()
    }

    fun showProductInventoryDialog(quantity: Int) {
        // Shows the given quantity in the message. Update resends the same updateOrderItem call as
        // Save, using the stored ids and flags.
        context?.let {

            it.showAlertDialog(
                message = getString(R.string.inventory_dialog_message, quantity.toString()),
                title = null,
                positiveButton = getString(R.string.update_dialog),
                negativeButton = getString(R.string.cancel),
                cancelable = false,
                positiveListener = { di: DialogInterface, _: Int ->
                    editOrderItemViewModel.updateOrderItem(
                        orderItem,
                        selectedEmployeeID1,
                        selectedEmployeeID2,
                        selectedEmployeeID1,
                        isSelectedEmployee1,
                        isSelectedEmployee2,
                        orderItem.isService
                    )
                    di.dismiss()
                },
                negativeListener = { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
            )

        }
    }

    private fun showRemovePaymentItemDialog(paymentId: Int) {
        context?.let {

            // Yes removes the payment item from the view model's current order. The removePaidItem
            // observer then redraws the deposit section.
            it.showAlertDialog(
                message = getString(R.string.remove_deposit_message),
                title = getString(R.string.remove_deposit),
                positiveButton = getString(R.string.Global_Yes),
                negativeButton = getString(R.string.Global_No),
                cancelable = false,
                positiveListener = { di: DialogInterface, _: Int ->
                    editOrderItemViewModel.removePaymentItem(
                        paymentId,
                        editOrderItemViewModel.order.value!!.id
                    )
                    di.dismiss()
                },
                negativeListener = { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
            )

        }
    }

    /**
     * Runs after the reasons load. For an overridden item with no reason chosen yet, it selects
     * the reason whose id matches the item's saved overrideReasonID.
     */
    private fun updateAdjustPriceView(adjusterdOrderItem: Order.ItemBlock?) {

        if (adjusterdOrderItem == null) {

            return
        }

        if (!adjusterdOrderItem.dynamicPrice.isFinalPriceOverriden) {

            return
        }

        displayPriceAdjustments()

        if (editOrderItemViewModel.selectedReason.value == null && adjusterdOrderItem.dynamicPrice.overrideReasonID != null) {

            if (adjusterdOrderItem.dynamicPrice.overrideReasonID != null) {

                val overrideReasonID = adjusterdOrderItem.dynamicPrice.overrideReasonID

                for (priceOverrideReason in editOrderItemViewModel.priceOverrideReasons.value?.data!!) {

                    if (priceOverrideReason.id == overrideReasonID) {

                        editOrderItemViewModel.setSelectedReason(priceOverrideReason)
                    }
                }
            }
        }
    }

    private fun updateDecreaseQuantity() {
        // The minus button is tinted grey at quantity 1, where decreasing is blocked.
        if (editOrderItemViewModel.quantity == 1) {
            binding.decreaseQuantity.backgroundTintList =
                requireContext().resources.getColorStateList(R.color.disabled_background_grey)
        } else {
            binding.decreaseQuantity.backgroundTintList =
                requireContext().resources.getColorStateList(R.color.booker_blue)
        }
    }

    fun updateOrderItemTypeName() {
        // Picks the display word from the billable type. For example, type 2 gives "product", type
        // 3 gives "gift card" or "gift certificate" by isGiftCard, and unknown types give the
        // generic item word.
        itemTypeName = when {
            orderItem.billableItem.type.id == 15 -> {
                if (orderItem.isRetail) getString(R.string.product) else getString(R.string.service)
            }

            orderItem.billableItem.type.id == 1 -> {
                getString(R.string.service)
            }

            orderItem.billableItem.type.id == 5 -> {
                getString(R.string.service)
            }

            orderItem.billableItem.type.id == 2 -> {
                getString(R.string.product)
            }

            orderItem.billableItem.type.id == 3 -> {
                if (orderItem.isGiftCard) getString(R.string.gift_card) else getString(R.string.gift_certificate)
            }

            orderItem.billableItem.type.id == 6 -> {
                getString(R.string.title_series)
            }

            else -> getString(R.string.itemString)
        }
    }

    private fun updateQuantity() {

        // Quantity editing applies only to item type 2; for other types the section keeps its
        // layout visibility.
        if (orderItem.type.id != 2) {

            return
        }

        binding.editOrderItemQuantityLayout.visibility = View.VISIBLE

        // The item's Double quantity is truncated, so 2.0 becomes 2.
        editOrderItemViewModel.quantity = orderItem.quantity.toInt()

        updateDecreaseQuantity()

        // The first text is set before the watcher is attached, so filling the field does not
        // count as a user change.
        binding.enterQuantity.setText(editOrderItemViewModel.quantity.toString())

        if (editOrderItemViewModel.order.value!!.status.id != 2L) {

            binding.enterQuantity.addTextChangedListener(quantityTextWatcher)

            binding.decreaseQuantity.setOnClickListener {
                // Decreasing stops at 1. Each setText passes through quantityTextWatcher, which
                // recomputes isQuantityUpdated and validates.
                if (editOrderItemViewModel.quantity > 1) {
                    editOrderItemViewModel.quantity = editOrderItemViewModel.quantity - 1
                    binding.enterQuantity.setText(editOrderItemViewModel.quantity.toString())
                }
            }
            binding.increaseQuantity.setOnClickListener {
                editOrderItemViewModel.quantity = editOrderItemViewModel.quantity + 1
                binding.enterQuantity.setText(editOrderItemViewModel.quantity.toString())
            }
        }
        else {
            // For orders with status id 2 the field is disabled and both buttons are tinted grey
            // without listeners.
            binding.enterQuantity.isEnabled = false

            binding.increaseQuantity.backgroundTintList = requireContext().resources.getColorStateList(R.color.disabled_background_grey)
            binding.decreaseQuantity.backgroundTintList = requireContext().resources.getColorStateList(R.color.disabled_background_grey)
        }

    }

    private fun updateSelected(employee: Employee?, spinner: Spinner) {
        val employeeAdapter = spinner.adapter as EmployeeAdapter

        // The current selection is read before refiltering, because removing an employee shifts
        // the positions of the others.
        val selectedEmployee = employeeAdapter.getItem(spinner.selectedItemPosition)

        employeeAdapter.setUpExcludeEmployee(employee)

        // A real selection is found again by id in the refiltered list and reselected at its new
        // index. Example: [A, B, C] with C at position 3; excluding A leaves [B, C], so C is
        // reselected at position 2. If it is not found, no selection call is made.
        if (selectedEmployee != null && employee != null) {
            for (i in 0 until employeeAdapter.count) {

                var emp = employeeAdapter.getItem(i)

                emp?.let { em ->
                    if (em.id == selectedEmployee.id) {
                        spinner.setSelection(i)

                        return
                    }
                }
            }
        } else if (selectedEmployee != null && employee == null) {
            for (i in 0 until employeeAdapter.count) {

                var emp = employeeAdapter.getItem(i)

                emp?.let { em ->
                    if (em.id == selectedEmployee.id) {
                        spinner.setSelection(i)

                        return
                    }
                }
            }
        }
    }

    /**
     * Recomputes whether Save has anything to send. Staff changes are checked first, then price
     * rules on orders whose status id is not 2, then quantity. It sets the change flags that Save
     * passes on and returns the result it stores in the button's activated state.
     */
    private fun validateFields(): Boolean {
        val isOverridePrice = editOrderItemViewModel.isOverridingPrice()
        val priceOverrideReason = editOrderItemViewModel.selectedReason.value
        var canSave = false

        // The item's current first assignment, preferring the commission employee, as in the
        // spinner preselection.
        var commission1ID =
            if (orderItem.commissionToEmployeeID != null) orderItem.commissionToEmployeeID else orderItem.employeeID
        val commission2ID = orderItem.employee2ID

        // A first-slot pick that differs from the current assignment makes Save possible. Example:
        // current employee 7, pick 9 sets isSelectedEmployee1. For two-staff treatments a
        // differing second pick is flagged as well.
        if (selectedEmployee1 != null && (commission1ID == null || selectedEmployee1!!.id != commission1ID)) {
            isSelectedEmployee1 = true
            canSave = true

            if(orderItem.isTreatment() && orderItem.isRequiresTwoStaff()) {
                if (selectedEmployee2 != null && selectedEmployee2!!.id != commission2ID) {
                    isSelectedEmployee2 = true
                }
            }
        }
        else if(orderItem.isTreatment() && orderItem.isRequiresTwoStaff()) {
            // Reached for two-staff treatments when the first pick is empty or unchanged. A second
            // pick different from employee2ID counts as a change; with neither slot picked, both
            // flags are reset first.
            if(selectedEmployee1 != null || selectedEmployee2 != null) {
                if (selectedEmployee2 != null && selectedEmployee2!!.id != commission2ID) {
                    isSelectedEmployee2 = true
                    canSave = true
                }
            }
            else{
                isSelectedEmployee1 = false
                isSelectedEmployee2 = false
            }

            // Clearing a slot that currently holds an employee also counts as a change. Example:
            // employee2ID 12 with the second spinner on the placeholder.
            if(selectedEmployee2 == null && commission2ID != null){
                isSelectedEmployee2 = true
                canSave = true
            }

            if(selectedEmployee1 == null && commission1ID != null ){
                isSelectedEmployee1 = true
                canSave = true
            }
        }
        else {
            // Single-staff items with no change: only clearing an existing assignment makes Save
            // possible.
            isSelectedEmployee1 = false
            if(selectedEmployee1 == null && commission1ID != null){
                isSelectedEmployee1 = true
                canSave = true
            }
        }

        if(editOrderItemViewModel.order.value!!.status.id != 2L) {
            if (isOverridePrice && requiresOverrideReasons) {
                // When reasons are required and at least one exists, a missing reason blocks Save
                // and stores the message that the Save click shows. With no reasons loaded, the
                // override is allowed.
                if ((editOrderItemViewModel.priceOverrideReasons.value?.data?.size
                        ?: 0) > 0
                ) {
                    if (priceOverrideReason == null) {
                        canSave = false
                        isPriceOverridden = false
                        errorMessage = requireContext().resources.getString(R.string.override_reason_required)
                    } else {
                        canSave = true
                        isPriceOverridden = true
                    }
                } else {
                    canSave = true
                    isPriceOverridden = true
                }

            } else if (isOverridePrice) {
                canSave = true
                isPriceOverridden = true
            } else if (editOrderItemViewModel.isItemReasonChanged() && editOrderItemViewModel.priceOverrideReasons.value?.data?.size != null && editOrderItemViewModel.priceOverrideReasons.value?.data?.size!! > 0) {
                isPriceOverridden = false
                canSave = true
            }
        }
        // This check runs last, so a changed non-zero quantity activates Save whatever the earlier
        // rules decided.
        if (editOrderItemViewModel.isQuantityUpdated && editOrderItemViewModel.quantity != 0){
            canSave = true
        }
        binding.editOrderItemActionSave.isActivated = canSave
        binding.editOrderItemActionSave.isEnabled = true
        return canSave
    }
    //endregion

    //region Inner Adapter Classes
    inner class EmployeeAdapter(var employees: ArrayList<Employee>, var excludeEmployee: Employee?) : BaseAdapter() {
        /**
         * The employees left after removing excludeEmployee; rebuilt by filterEmployees.
         */
        var filteredEmployees: ArrayList<Employee>? = null

        init {

            filterEmployees()
        }

        override fun getCount(): Int {

            // One extra row for the placeholder; an unbuilt list reports no rows.
            return if (filteredEmployees == null) 0 else filteredEmployees!!.size + 1
        }

        override fun getItem(position: Int): Employee? {

            // Position 0 is the "no employee" placeholder, so real entries sit one index lower.
            if (position == 0) {

                return null
            }

            return filteredEmployees!![position - 1]
        }

        override fun getItemId(position: Int): Long {

            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Uses the fragment's layoutInflater. convertView is not reused, so each call inflates
            // a new row.
            val layoutInflater = layoutInflater

            val root = layoutInflater.inflate(R.layout.text_font_item, parent, false)

            val itemLabelView = root.findViewById<TextView>(R.id.item_label)

            val employee = getItem(position)

            if (employee == null) {

                itemLabelView.setText(R.string.no_employee_selected)
            } else {

                OrderPriceHelpers.setConcatenatedText(employee.firstName, " ", employee.lastName, itemLabelView)
            }

            return root
        }

        /**
         * Rebuilds the list without the excluded id. Example: [A, B, C] excluding B gives [A, C];
         * with no exclusion all three are kept.
         */
        fun filterEmployees() {
            filteredEmployees = ArrayList()

            if (excludeEmployee == null) {

                filteredEmployees!!.addAll(employees)
            } else {

                for (employee in employees) {

                    if (employee.id == excludeEmployee!!.id) {

                        continue
                    }

                    filteredEmployees!!.add(employee)
                }
            }
        }

        fun setUpExcludeEmployee(excludeEmployee: Employee?) {
            // Refilters and tells the spinner its rows changed; updateSelected then restores the
            // previous choice by id.
            this.excludeEmployee = excludeEmployee

            filterEmployees()

            this.notifyDataSetChanged()
        }
    }

    inner class ReasonAdapter : BaseAdapter() {
        override fun getCount(): Int {
            // Reads the view model's loaded reasons on every call, so it throws if they are
            // absent. The extra row is the "select a reason" placeholder.
            return editOrderItemViewModel.priceOverrideReasons.value?.data?.size!! + 1
        }

        override fun getItem(position: Int): PriceOverrideReason? {
            if (position == 0) {

                return null
            }

            return editOrderItemViewModel.priceOverrideReasons.value?.data!![position - 1]
        }

        override fun getItemId(position: Int): Long {

            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val layoutInflater = layoutInflater

            val root = layoutInflater.inflate(R.layout.text_font_item, parent, false)

            val itemLabelView = root.findViewById<TextView>(R.id.item_label)

            val reason = getItem(position)

            if (reason == null) {

                itemLabelView.setText(R.string.select_override_reason)
            } else {

                itemLabelView.text = reason.name
            }

            return root
        }
    }

    //endregion

    private val quantityTextWatcher: TextChangedListener = object : TextChangedListener {
        // Keeps the view model's quantity in step with the field. Example: original quantity 2,
        // typing 3 sets quantity 3 and isQuantityUpdated true, so validateFields activates Save.
        override fun afterTextChanged(s: Editable) {
            // An empty field or exactly "0" is rejected: the error shows, the minus button greys
            // out and the quantity becomes 0, which the quantity rule in validateFields ignores.
            if (s.toString() != "0" && !s.isEmpty()) {
                binding.enterQuantityError.visibility = View.GONE

                editOrderItemViewModel.quantity = s.toString().toInt()

                updateDecreaseQuantity()
            } else {
                binding.decreaseQuantity.backgroundTintList = requireContext().resources.getColorStateList(R.color.disabled_background_grey)
                binding.enterQuantityError.visibility = View.VISIBLE

                editOrderItemViewModel.quantity = 0
            }
            editOrderItemViewModel.isQuantityUpdated = editOrderItemViewModel.quantity != orderItem.quantity.toInt()

            validateFields()
        }
    }

}
