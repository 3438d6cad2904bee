/*
 * Shows a customer's billing details in the customer profile: saved cards, membership benefit
 * tiles, the preferred tip and credit account figures, all read from the customer held by the
 * activity-scoped CustomerProfileViewModel. The tip field is edited through a toolbar menu item
 * that toggles between edit and done. Typed text is parsed into the payment view model, and on
 * done it is sent through its repository, with the outcome posted to dataLiveData, which a
 * ClientFormsResultObserver watches. The lifecycle callbacks share the activity's toolbar: onStart
 * sets the phone icon and title, onResume rebuilds the menu and its click listener, onPause
 * removes the listener, and a permitted back press restores the toolbar. navigateTo has to run
 * before onViewCreated for the presenter's back setting to be read.
 */
package com.elterix.android.customer.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.calendar.ActionClickListener
import com.elterix.android.calendar.drawer.clientForms.formsList.ClientFormsResultObserver
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.CustomerProfileViewModel
import com.elterix.android.customer.CustomersDetailsToolBar
import com.elterix.android.customer.ProfileSectionNavigator
import com.elterix.android.customer.ProfileSectionTarget
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.createCustomerCardView
import com.elterix.android.orders.posDesignFlow.payment.isNegative
import com.elterix.bookerandroid.R

import app.util.AppUtils
import app.util.FragmentNavigator


import network.NetworkResult

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import databinding.AbstractFormFieldsBinding

import androidx.databinding.DataBindingUtil


/**
 * Implements OnBackPressListener and ProfileSectionNavigator so the hosting presenter can hand in
 * its target and be asked whether back may leave this section.
 */
class CustomerBillingFragment : Fragment(), OnBackPressListener, ProfileSectionNavigator {

    // ViewBinding
    private var binding: AbstractFormFieldsBinding? = null

    // ViewModels
    private val customerViewModel by lazy { ViewModelProvider(requireActivity()).get(CustomerProfileViewModel::class.java) }
    /**
     * Scoped to this fragment rather than the activity, so the typed tip, the initialized flag and
     * the update result last only as long as this fragment.
     */
    private val customerPaymentViewModel by lazy { ViewModelProvider(this).get(CustomerPaymentViewModel::class.java) }

    // Callbacks
    private var detailsListener: ProfileSectionTarget? = null

    // State
    private var canGoBack = true
    /**
     * Set in onViewCreated when any configured payment method has id 7; together with the isV2Pos
     * check it decides whether the credit account section is shown.
     */
    private var hasCreditCardPayment = false
    /**
     * True while the tip input is editable; both onOptionsItemSelected and onResume derive the
     * menu title from it.
     */
    private var editing = false

    // TextWatchers
    private lateinit var tipTextWatcher: TextWatcher

    /**
     * Returns false and leaves the toolbar untouched when canGoBack is false. When true, it
     * restores the CustomersDetailsToolBar fragment, puts the hamburger icon back and hides the
     * child through the presenter; each cast throws ClassCastException if the object is of another
     * type.
     */
    override fun OnBackPressed(): Boolean {
        return if (canGoBack) {
            (parentFragmentManager.findFragmentById(R.id.toolbar) as CustomersDetailsToolBar).restore()
            requireActivity().findViewById<Toolbar>(R.id.toolbar)
                .navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_hamburger)
            // If navigateTo was never called, detailsListener is null and hiding the child is
            // skipped.
            detailsListener?.let { (it as CrmChildPresenterImpl).setChildVisible(false) }
            true
        } else false
    }

    /**
     * Only stores the target. It is read in onViewCreated and OnBackPressed, so calling this after
     * the view exists leaves canGoBack at true.
     */
    override fun navigateTo(target: ProfileSectionTarget?) {
        detailsListener = target
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is set back to null in onDestroyView, so any binding!! access after that throws.
        binding = DataBindingUtil.inflate<AbstractFormFieldsBinding>(inflater, R.layout.customer_billing_fragment, container, false, null)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The first menu item works as a toggle judged by its current title: Edit turns editing on,
     * and any other title saves and turns it off. Example: on Edit, editing becomes true, the
     * field is enabled and the title becomes Done; tapping Done sets editing false, launches the
     * save if text was typed and turns the title back to Edit.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = false
        if (item.itemId == R.id.menu_firstitem) {
            if (item.title == getString(R.string.edit)) {
                editing = true
                binding!!.preferredTipInput.backgroundTintList = requireContext().resources.getColorStateList(R.color.booker_blue)
                binding!!.preferredTipInput.requestFocus()
            } else {
                editing = false
                // initialized is set only by the text watcher, so pressing Done without any typing
                // sends no request.
                if (customerPaymentViewModel.initialized) {
                    val viewModel = customerPaymentViewModel
                    val customer = customerViewModel.detailsLiveData.value as Customer
                    val liveData = viewModel.dataLiveData
                    // LOADING is posted before the coroutine starts, so the observer sees it
                    // first; postValue is used throughout because the later posts come from the IO
                    // dispatcher rather than the main thread.
                    CoroutineScope(Dispatchers.IO).apply {
                        liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
                        launch {
                            try {
                                val store = viewModel.repository
                                // The tip parsed by the watcher; it is null when the field is
                                // empty or not a number, and is passed on as null.
                                val amount = viewModel.errorLiveData.value as Double?
                                val response = store.updateCustomerTip(customer, amount)
                                // A BookerResult that reports failure is turned into a
                                // VolleyErrorExtended so it takes the same catch path as thrown
                                // errors.
                                if (response is BookerResult && !response.isSuccess) {
                                    throw VolleyErrorExtended(
                                        response.errorCode, response.errorMessage,
                                        response.argumentErrors
                                    )
                                }
                                liveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
                            } catch (ex: Throwable) {
                                ex.printStackTrace()
                                val errorMessage = ex.message
                                // Every throwable, including a converted failure, ends as FAILED
                                // carrying its message and the exception.
                                liveData.postValue(NetworkResult(NetworkState.FAILED, null, errorMessage, ex))
                            }
                        }
                    }
                }
                binding!!.preferredTipInput.backgroundTintList = requireContext().resources.getColorStateList(R.color.edit_text_underline_gray)
            }
            // Runs after both branches, so the field's enabled state and the title always follow
            // editing.
            binding!!.preferredTipInput.isEnabled = editing
            item.title = if (!editing) getString(R.string.edit) else getString(R.string.done)
            result = true
        } else result = super.onOptionsItemSelected(item)
        return result
    }

    /**
     * Clears the shared toolbar menu before inflating so earlier items are not kept, and takes the
     * title from editing so the edit state survives a pause and resume.
     */
    override fun onResume() {
        super.onResume()
        val savedEditing = editing
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        val menu = toolbar.menu as Menu
        menu.clear()
        MenuInflater(context).inflate(R.menu.customer_menu_item, menu)
        val item = menu.getItem(0)
        item.title = getString(if (!savedEditing) R.string.edit else R.string.done)
        toolbar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
    }

    override fun onPause() {
        super.onPause()
        // Detaches the listener so taps made while this fragment is paused no longer reach
        // onOptionsItemSelected.
        requireActivity().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(null)
    }

    override fun onStart() {
        super.onStart()
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        val ctx = requireContext()
        // On tablets the toolbar icon, click listener and title are left as they are.
        if (!AppUtils.isTablet(ctx)) {
            toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back)
            toolbar.setNavigationOnClickListener(ActionClickListener(this, 15))
            toolbar.findViewById<TextView>(R.id.toolbar_title).setText(R.string.fragment_title_billing)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // canGoBack is read from the presenter only here; it keeps its default of true when no
        // target was set.
        detailsListener?.let {
            canGoBack = (it as CrmChildPresenterImpl).backEnabled
        }
        // The field starts disabled; only the Edit menu action enables it.
        binding!!.preferredTipInput.isEnabled = false
        // observe the results of preferred tip updates
        customerPaymentViewModel.dataLiveData.observe(viewLifecycleOwner,
            ClientFormsResultObserver(this, "PreferredTipUpdate", this, 5)
        )
        // The typed tip is kept in the payment view model until Done saves it.
        tipTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each change stores the parsed value, for example "12" gives 12.0 while "" or "1a"
            // gives null, and sets initialized so that Done will save.
            override fun afterTextChanged(s: Editable?) {
                customerPaymentViewModel.errorLiveData.value = s.toString().toDoubleOrNull()
                customerPaymentViewModel.initialized = true
            }
        }
        // The cast throws if detailsLiveData holds null when the view is created.
        val customer = customerViewModel.detailsLiveData.value as Customer
        if (customer.customerCreditCards != null) {
            binding!!.customerCreditCardList.visibility = View.VISIBLE
            for (creditCard in customer.customerCreditCards) {
                val view = creditCard.createCustomerCardView(
                    binding!!.customerCreditCardList,
                    layout = R.layout.payment_type_customer_credit_card_compact
                )
                // The card object is kept as the view's tag so the view can be mapped back to its
                // card.
                view.tag = creditCard
                binding!!.customerCreditCardList.addView(view)
            }
        }
        val availableBenefits = customer.availableMembershipBenefits
        // When the list is null or empty, the section keeps the visibility set in the layout.
        if (availableBenefits != null && !availableBenefits.isEmpty()) {
            binding!!.membershipSection.visibility = View.VISIBLE
            for (membershipBenefit in availableBenefits) {
                val membershipTile =
                    layoutInflater.inflate(R.layout.payment_benefit_tile_compact, binding!!.membershipBenefitList, false)
                membershipTile.findViewById<TextView>(R.id.membership_title).text = membershipBenefit.levelName
                membershipTile.findViewById<TextView>(R.id.membership_credit_used).visibility = View.GONE
                // Shows the expiration date in the gift card date format, or the does-not-expire
                // text when there is no date.
                membershipTile.findViewById<TextView>(R.id.membership_expirationmembership_expiration).text =
                    if (membershipBenefit.getMembershipExpirationDate() != null)
                        getString(
                            R.string.benefit_credits_expiration,
                            membershipBenefit.getMembershipExpirationDate()!!
                                .toString(getString(R.string.gift_card_date_format))
                        )
                    else getString(R.string.benefit_credits_does_not_expire)
                // Both branches hide the remaining-credits row; they differ only in the available
                // text, either the unlimited string or the quantity rounded, so 2.6 shows "3".
                if (membershipBenefit.isUnlimited) {
                    membershipTile.findViewById<TextView>(R.id.membership_credits_available).text =
                        getString(R.string.available_credits, getString(R.string.unlimited))
                    membershipTile.findViewById<TextView>(R.id.membership_credits_remaining).visibility = View.GONE
                } else {
                    membershipTile.findViewById<TextView>(R.id.membership_credits_available).text =
                        getString(
                            R.string.available_credits,
                            membershipBenefit.availableQuantity.toDouble().roundToInt().toString()
                        )
                    membershipTile.findViewById<TextView>(R.id.membership_credits_remaining).visibility = View.GONE
                }
                membershipTile.findViewById<TextView>(R.id.membership_credits_applicable_items).visibility = View.GONE
                binding!!.membershipBenefitList.addView(membershipTile)
            }
        }
        // The tip section appears only when tips are enabled and isV2Pos holds; paymentSettings!!
        // throws if the data block has none.
        if (FragmentNavigator.getDataBlock()
            .paymentSettings!!.isTipsEnabled
            && OrderPriceHelpers.isV2Pos("getLocationFeatureSettings(...)")
        ) {
            binding!!.preferredTipSection.visibility = View.VISIBLE
            // The watcher is removed before setText, so prefilling is not taken as typing, which
            // would set initialized and make Done resend the loaded value.
            binding!!.preferredTipInput.removeTextChangedListener(tipTextWatcher)
            val tipAmount = if (customer.preferredTipAmount != null) customer.preferredTipAmount!!
                .toDouble() else ZERO
            // The tip is shown truncated to a whole number, so 7.9 shows "7"; a value that
            // truncates to the same integer as ZERO leaves the field empty.
            if (tipAmount.toInt() == ZERO.toInt()) binding!!.preferredTipInput.setText("")
            else {
                binding!!.preferredTipInput.setText(tipAmount.toInt().toString())
            }
            binding!!.preferredTipInput.addTextChangedListener(tipTextWatcher)
        }
        val paymentSettings = FragmentNavigator.getDataBlock()
            .paymentSettings!!
        // The loop stops at the first method with id 7; an empty list leaves the flag false.
        for (paymentMethod in paymentSettings.paymentMethods) {
            hasCreditCardPayment = (paymentMethod.id != null && paymentMethod.id == 7)
            if (hasCreditCardPayment) break
        }
        if (hasCreditCardPayment
            && OrderPriceHelpers.isV2Pos("getLocationFeatureSettings(...)")
        ) {
            binding!!.creditAccountSection.visibility = View.VISIBLE
            // Without a credit account the section is shown, but its texts are not set here.
            if (customer.creditAccount != null) {
                // Only a positive credit limit fills the limit, owed and balance rows.
                if (customer.creditAccount.creditLimit != null && customer.creditAccount.creditLimit.amountDouble
                        .toDouble() > 0.0
                ) {
                    binding!!.creditLimitText.text =
                        Currency(customer.creditAccount.creditLimit.amountDouble.toDouble())
                        .toString()
                    // A negative balance is read as money owed: a balance of -40 shows 40 owed and
                    // a credit balance of 0, while a balance of 25 shows 0 owed and 25 as the
                    // credit balance.
                    if (customer.creditAccount.balance != null && customer.creditAccount.balance.amountDouble != null &&
                        customer.creditAccount.balance.amountDouble.isNegative()
                    ) {
                        binding!!.amountOwedText.text = Currency(
                            abs(
                                customer.creditAccount.balance.amountDouble
                                    .toDouble()
                            )
                        ).toString()
                        binding!!.creditBalanceText.text = Currency(ZERO).toString()
                    } else {
                        binding!!.amountOwedText.text = Currency(ZERO).toString()
                        binding!!.creditBalanceText.text =
                            Currency(
                                customer.creditAccount.balance?.amountDouble ?: 0.0
                            ).toString()
                    }
                } else {
                    // A missing, zero or negative limit hides these three rows, but the available
                    // amount below is still filled in.
                    binding!!.creditLimitRow.visibility = View.GONE
                    binding!!.amountOwedRow.visibility = View.GONE
                    binding!!.creditBalanceRow.visibility = View.GONE
                }
                // Filled for every credit account; a null amountDouble shows as a Currency of 0.0.
                binding!!.availableAmountText.text = Currency(
                    if (customer.creditAccount.availableAmount.amountDouble != null)
                        customer.creditAccount.availableAmount.amountDouble
                    else 0.0
                )
                    .toString()
            }
        }
    }
}
