/*
 * Shows a screen in the point-of-sale order flow where staff attach, edit or remove the customer
 * on the current order. CartEditCustomerViewModel's order LiveData fills the form, and every edit
 * re-runs validateFields to turn the save button on or off. A save click either edits the order's
 * existing customer in place and sends it with updateCustomer, or creates one with
 * addCustomerToOrder. A remove click first checks for series and memberships. Three progress
 * observers show or hide a shared progress dialog, pop back to the cart on success and show toasts
 * on failure; a failed update also restores the customer's previous values.
 */
package com.elterix.android.orders.posDesignFlow.editCustomer

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.LocationSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.api.BookerRepository
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import databinding.CartEditCustomerBinding
import com.google.android.material.textfield.TextInputLayout
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import network.NetworkResult
import org.joda.time.DateTime
import org.koin.android.ext.android.getKoinScope
import app.util.FieldUtils

@Instrumented
class CartEditCustomer : Fragment(), TraceFieldInterface {

    /**
     * View ids that onClickListener matches against v.id to choose the save, cancel or remove
     * action.
     */
    companion object {
        /**
         * Also serves as the tag for the progress dialog, so every show and hide below acts on the
         * same dialog instance.
         */
        var TAG: String = CartEditCustomer::class.java.simpleName
        private const val CUSTOMER_SAVE = R.id.order_customer_save
        private const val CUSTOMER_CANCEL = R.id.order_customer_cancel
        private const val REMOVE_CUSTOMER = R.id.order_remove_customer
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: CartEditCustomerBinding? = null

    /**
     * Throws NullPointerException if read outside the view lifecycle; the observers below are tied
     * to viewLifecycleOwner, so they stop before the binding is cleared.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the orders_navigation graph, so this instance is shared with other screens in that
     * graph; here it only handles order-state errors.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    @JvmField
    var _nr_trace: Trace? = null

    /**
     * Filled in onViewCreated from the location's country and passed to the phone mask helpers;
     * null until then.
     */
    private var phoneFormat: String? = null

    /**
     * Undo closure captured just before an update is sent; updateCustomerObserver runs it and
     * clears it when the update fails.
     */
    private var pendingCustomerRestore: (() -> Unit)? = null

    /**
     * Built lazily with a factory that takes BookerRepository from the Koin scope;
     * ViewModelProvider(this) scopes the view model to this fragment, not to the navigation graph.
     */
    private val cartEditCustomerViewModel: CartEditCustomerViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST") return CartEditCustomerViewModel(
                    getKoinScope().get(BookerRepository::class)
                ) as T
            }
        }
        )[CartEditCustomerViewModel::class.java]
    }
    /**
     * Order is force-unwrapped, so a null emission throws. Both branches collapse the expanded
     * customer info; the remove button shows only when a customer is attached.
     */
    private val orderObserver = Observer<Order?> { order ->

        val customer = order!!.customer

        if (customer != null) {
            binding.orderCustomerName.text = customer.fullName
            binding.customerFirstName.setText(customer.firstName)
            binding.customerLastName.setText(customer.lastName)
            binding.customerEmail.setText(customer.email)
            binding.customerPhone.setText(customer.mobilePhone)
            binding.cartCustomerInfoExpanded.visibility = View.GONE
            binding.orderRemoveCustomer.visibility = View.VISIBLE
        } else {
            // Refreshes the save button without showing field errors, because with no customer
            // only the three required fields count.
            validateFields(false)
            binding.orderCustomerName.setText(R.string.walk_in_order)
            binding.cartCustomerInfoExpanded.visibility = View.GONE
            binding.orderRemoveCustomer.visibility = View.GONE
        }
    }
    /**
     * Handles all three buttons and dispatches on the clicked view's id.
     */
    val onClickListener = View.OnClickListener { v ->

        when (v.id) {
            CUSTOMER_CANCEL -> {
                requireActivity().onBackPressed()
            }

            REMOVE_CUSTOMER -> {

                // The series and membership checks run independently, so both error toasts can
                // appear for the same click.
                if(cartEditCustomerViewModel.hasSeries()){
                    val drawable = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.red_toast_selector
                    )
                    val textColor = ContextCompat.getColor(requireContext(), R.color.error_red_text)

                    Utils.showToastMessage(
                        requireActivity(), getString(R.string.remove_customer_series_error),
                        R.drawable.ic_error, textColor, drawable
                    )
                }
                if(cartEditCustomerViewModel.hasMembership()){
                    val drawable = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.red_toast_selector
                    )
                    val textColor = ContextCompat.getColor(requireContext(), R.color.error_red_text)

                    Utils.showToastMessage(
                        requireActivity(), getString(R.string.remove_customer_membership_error),
                        R.drawable.ic_error, textColor, drawable
                    )
                }

                // Removal is requested only when neither blocking condition holds; both view-model
                // checks are called again here rather than reused.
                if (!cartEditCustomerViewModel.hasSeries() && !cartEditCustomerViewModel.hasMembership()){
                    cartEditCustomerViewModel.removeCustomer()
                }


            }

            CUSTOMER_SAVE -> {

                // Passing true writes error messages onto invalid fields. For an existing
                // customer, a form with no changes also fails, so nothing is sent.
                if (validateFields(true)) {
                    // An order that already has a customer is updated; otherwise a new customer is
                    // added from the form values.
                    val customer = cartEditCustomerViewModel.currentOrder?.customer
                    if (customer != null) {
                        // The order's customer object is edited in place, then sent as the update.
                        // Its previous values are restored if the update fails.
                        val oldEmail = customer.email
                        val oldPhone = customer.mobilePhone
                        val oldFirstName = customer.firstName
                        val oldLastName = customer.lastName
                        val oldCustomerID = customer.customerID
                        val oldStats = customer.customerStats
                        pendingCustomerRestore = {
                            customer.email = oldEmail
                            customer.mobilePhone = oldPhone
                            customer.firstName = oldFirstName
                            customer.lastName = oldLastName
                            customer.customerID = oldCustomerID
                            customer.customerStats = oldStats
                        }
                        // From here the shared customer object holds the form values, so the
                        // restore closure above is the only record of the old ones.
                        customer.email = binding.customerEmail.text.toString()

                        if (binding.customerPhone.text != null) {
                            val typedPhone = binding.customerPhone.text.toString()
                            // Keeps digits only, so "(555) 123-4567" is stored as "5551234567" and
                            // the display mask never reaches the server.
                            customer.mobilePhone = typedPhone.replace("[^\\d]".toRegex(), "")
                        } else {
                            customer.mobilePhone = binding.customerPhone.text.toString()
                        }
                        customer.firstName = binding.customerFirstName.text.toString()
                        customer.lastName = binding.customerLastName.text.toString()
                        // Takes the id from the order, not from the customer; throws if the order
                        // or its customerID is null.
                        customer.customerID = cartEditCustomerViewModel.currentOrder?.customerID!!
                        customer.customerStats = null
                        cartEditCustomerViewModel.updateCustomer(customer)
                    } else {

                        // A new customer gets the phone as typed, mask characters included, unlike
                        // the digits-only value sent on update.
                        cartEditCustomerViewModel.addCustomerToOrder(
                            binding.customerFirstName.text.toString(),
                            binding.customerLastName.text.toString(),
                            binding.customerEmail.text.toString(),
                            binding.customerPhone.text.toString()
                        )
                    }
                }
            }
        }
    }

    /**
     * LOADING opens the progress dialog, and LOADED and FAILED close it; a successful add returns
     * to the cart.
     */
    private val addCustomerObserver = Observer<NetworkResult<Order?>> { result ->

        when (result?.state) {

            NetworkState.LOADING -> {
                ProgressDialogFragment.showDialog(activity?.supportFragmentManager!!, TAG)
            }

            NetworkState.LOADED -> {

                ProgressDialogFragment.hide(TAG)
                val order = result.data

                // Throws if a loaded order has no customer.
                val customer = order?.customer!!

                // Treats the customer as existing if it has no creation date, was created before
                // today's midnight, or was modified after creation. For example, a customer
                // created yesterday gets the "updated" toast, but one created today with equal
                // created and modified times gets none.
                if (customer.dateCreated == null || customer.dateCreated.isBefore(
                        DateTime.now().withTimeAtStartOfDay()) || customer.dateCreated.millis != customer.dateLastModified.millis
                ) {
                    Utils.showSuccessToastMessage(
                        requireActivity(),
                        getString(R.string.existing_customer_updated)
                    )
                }

                // Pops back to the cart, leaving cartFragment itself on the stack (inclusive
                // false) and saving no state.
                findNavController().popBackStack(R.id.cartFragment, false, false)

            }

            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)
                // Prefers the server's message and falls back to the generic error string.
                Utils.showErrorToastMessage(
                    requireActivity(), result.message ?: getString(
                        R.string.something_went_wrong
                    )
                )

            }

            else -> {}
        }
    }

    /**
     * Same dialog and navigation handling as adding, but failures caused by the order's state go
     * to the shared POS view model instead of a toast.
     */
    private val removeCustomerObserver = Observer<NetworkResult<Any?>> { result ->

        when (result?.state) {

            NetworkState.LOADING -> {
                ProgressDialogFragment.showDialog(activity?.supportFragmentManager!!, TAG)
            }

            NetworkState.LOADED -> {

                ProgressDialogFragment.hide(TAG)
                findNavController().popBackStack(R.id.cartFragment, false, false)
            }

            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)
                // isOrderStateError inspects the cause of the result's error to choose between the
                // two failure paths.
                if (isOrderStateError(result.error?.cause)) {
                    posViewModel.handleOrderStateError()
                } else {
                    Utils.showErrorToastMessage(
                        requireActivity(), result.message ?: getString(
                            R.string.something_went_wrong
                        )
                    )
                }

            }

            else -> {}
        }
    }

    /**
     * On success returns to the cart; on failure puts the customer's old values back before
     * telling the user.
     */
    private val updateCustomerObserver = Observer<NetworkResult<Any?>> { result ->

        when (result?.state) {

            NetworkState.LOADING -> {
                ProgressDialogFragment.showDialog(activity?.supportFragmentManager!!, TAG)
            }

            NetworkState.LOADED -> {

                ProgressDialogFragment.hide(TAG)
                findNavController().popBackStack(R.id.cartFragment, false, false)
            }

            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)
                pendingCustomerRestore?.invoke()
                pendingCustomerRestore = null
                // After the restore the stored values differ again from the still-typed form, so
                // re-validating switches the save button back on for a retry.
                validateFields(false)
                Utils.showErrorToastMessage(
                    requireActivity(), result.message ?: getString(
                        R.string.something_went_wrong
                    )
                )

            }

            else -> {}
        }
    }

    /**
     * Stores the trace that onCreateView passes to TraceMachine.enterMethod.
     */
    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    /**
     * Builds the watcher for the name and email fields; each edit silently re-validates the whole
     * form.
     */
    private fun createErrorTextWatcher(tv: FontTextInputEditText, tl: TextInputLayout): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                validateFields(false)
                // Clears this field's error message as soon as the user types, since validation
                // with showErrors false never sets one.
                tl.error = null
            }
        }
    }

    /**
     * Returns whether the form may be saved and mirrors that result in the save button's
     * isActivated state. showErrors only controls whether field errors are written. It never
     * clears them, so the text watchers do that.
     */
    private fun validateFields(showErrors: Boolean): Boolean {

        var validFirstName = false
        var validLastName = false
        var validEmail = false
        var validPhone = false
        var firstNameDiff = false
        var lastNameDiff = false
        var emailDiff = false
        var customer: Customer? = null
        customer = cartEditCustomerViewModel.currentOrder?.customer

        // First and last name must be non-blank after trimming; spaces alone count as empty.
        if (binding.customerFirstName.text == null || binding.customerFirstName.text.toString().trim()
                .isEmpty()
        ) {
            if (showErrors) {
                binding.customerFirstNameInput.error =
                    getString(R.string.first_name_error)
            }

        } else {
            validFirstName = true
        }

        if (binding.customerLastName.text == null || binding.customerLastName.text.toString().trim()
                .isEmpty()
        ) {
            if (showErrors) {
                binding.customerLastNameInput.error =
                    getString(R.string.last_name_error)
            }

        } else {
            validLastName = true
        }

        if (binding.customerEmail.text == null || binding.customerEmail.text.toString().trim()
                .isEmpty()
        ) {
            if (showErrors) {
                binding.customerEmailInput.error =
                    getString(R.string.email_error)
            }
        } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.customerEmail.text.toString()).matches()) {
            if (showErrors) {
                binding.customerEmailInput.error =
                    getString(R.string.email_format_error)
            }
        } else {
            validEmail = true
        }

        // For an existing customer, saving is only allowed once some field differs from the stored values
        if (customer != null) {

            if (customer.firstName != null) {
                // Exact, case-sensitive comparison with no trimming, so adding a trailing space
                // counts as a change.
                if (customer.firstName == binding.customerFirstName.text.toString()) {
                    firstNameDiff = false
                } else {
                    firstNameDiff = true
                }
            } else {
                // A stored null first name counts as changed only if the typed name is non-blank.
                if (binding.customerFirstName.text == null || binding.customerFirstName.text.toString().trim()
                        .isEmpty()
                ) {
                    firstNameDiff = false
                } else {
                    firstNameDiff = true
                }
            }

            if (customer.lastName != null) {
                // Carries a first-name change forward, skipping the last-name comparison.
                if (firstNameDiff) {
                    lastNameDiff = true
                } else {
                    if (customer.lastName == binding.customerLastName.text.toString()) {
                        lastNameDiff = false
                    } else {
                        lastNameDiff = true
                    }
                }
            } else {
                if (firstNameDiff) {
                    lastNameDiff = true
                } else {
                    lastNameDiff = !(binding.customerLastName.text == null || binding.customerLastName.text.toString().trim()
                        .isEmpty())
                }
            }


            if (customer.email != null) {

                if (lastNameDiff) {
                    emailDiff = true
                } else {
                    if (customer.email == binding.customerEmail.text.toString()) {
                        emailDiff = false
                    } else {
                        emailDiff = true
                    }
                }
            } else {
                if (lastNameDiff) {
                    emailDiff = true
                } else {
                    emailDiff =
                        !(binding.customerEmail.text == null || binding.customerEmail.text.toString()
                            .trim()
                            .isEmpty())
                }
            }

            if (customer.mobilePhone != null) {
                // Both sides are reduced to digits, so mask formatting alone is not a change. For
                // example, stored "555-1234" and typed "(555) 1234" compare equal and give false
                // when nothing else changed.
                val storedPhoneDigits = customer.mobilePhone.replace("[^\\d]".toRegex(), "")
                val typedPhone = if (binding.customerPhone.text != null) {
                    binding.customerPhone.text.toString()
                } else {
                    null
                }

                if (emailDiff) {
                    validPhone = true
                } else {
                    if (typedPhone != null) {
                        val typedPhoneDigits = typedPhone.replace("[^\\d]".toRegex(), "")
                        if (storedPhoneDigits == typedPhoneDigits) {
                            validPhone = false
                        } else {
                            validPhone = true
                        }
                    } else {
                        // A null phone text with a stored phone counts as changed.
                        validPhone = true
                    }
                }
            } else {
                if (emailDiff) {
                    validPhone = true
                } else {
                    validPhone = !(binding.customerPhone.text == null || binding.customerPhone.text.toString()
                        .trim()
                        .isEmpty())
                }
            }
        }

        // Existing customers also need a change; new customers are never required to enter a
        // phone.
        if (customer != null) {
            binding.orderCustomerSave.isActivated = validFirstName && validLastName && validEmail && validPhone
            return validFirstName && validLastName && validEmail && validPhone
        }

        binding.orderCustomerSave.isActivated = validFirstName && validLastName && validEmail
        return validFirstName && validLastName && validEmail
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Installs the screen's default back handling once the fragment is attached.
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Starts the New Relic trace for view creation; if the trace field cannot be resolved, the
        // NoSuchFieldError path starts it without a trace.
        try {
            TraceMachine.enterMethod(_nr_trace, "CartEditCustomer#onCreateView", null )
        } catch (e: NoSuchFieldError) {
            TraceMachine.enterMethod(null, "CartEditCustomer#onCreateView", null);
        }
        // attachToParent is false: the fragment manager adds the root, and the container only
        // supplies layout parameters.
        _binding = CartEditCustomerBinding.inflate(inflater, container, false)
        val root = binding.root
        // Closes the trace opened above before the view is returned.
        TraceMachine.exitMethod()
        return root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held past the view lifecycle.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets up order-state handling with the shared POS view model before any results are
        // observed.
        setOrderStateHandler(posViewModel)
        // All observers use viewLifecycleOwner, so they detach when the view is destroyed and
        // never touch a null binding.
        cartEditCustomerViewModel.order.observe(viewLifecycleOwner, orderObserver)
        cartEditCustomerViewModel.addCustomerProgress.observe(
            viewLifecycleOwner,
            addCustomerObserver
        )
        cartEditCustomerViewModel.removeCustomerProgress.observe(
            viewLifecycleOwner,
            removeCustomerObserver
        )
        cartEditCustomerViewModel.updateCustomerProgress.observe(
            viewLifecycleOwner,
            updateCustomerObserver
        )


        // The phone mask comes from the country of the location settings' address; phoneFormat
        // stays set for the life of this view.
        phoneFormat = com.elterix.android.bookerobject.Country.findCountryByID(LocationSettings.getSettings().address.country.id).phoneFormat

        binding.orderCustomerCancel.setOnClickListener(onClickListener)
        binding.orderCustomerSave.setOnClickListener(onClickListener)
        binding.orderRemoveCustomer.setOnClickListener(onClickListener)
        binding.orderCustomerSave.setOnClickListener(onClickListener)

        binding.customerFirstName.addTextChangedListener(
            createErrorTextWatcher(
                binding.customerFirstName,
                binding.customerFirstNameInput
            )
        )
        binding.customerLastName.addTextChangedListener(
            createErrorTextWatcher(
                binding.customerLastName,
                binding.customerLastNameInput
            )
        )
        binding.customerEmail.addTextChangedListener(
            createErrorTextWatcher(
                binding.customerEmail,
                binding.customerEmailInput
            )
        )

        // Applies the country's phone mask while typing, then re-validates the form.
        binding.customerPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Empty text is left alone, so clearing the field is not re-masked. Replacing the
                // editable fires this watcher again, and the matchesPhoneMask check is the only
                // guard against repeated replacing.
                if (editable.isNotEmpty() && !FieldUtils.matchesPhoneMask(phoneFormat, editable.toString())) {
                    val phone = FieldUtils.applyPhoneMask(phoneFormat, editable.toString())
                    editable.replace(0, editable.length, phone)
                }

                validateFields(false)
            }
        })

        // The keyboard's Done action on the phone field acts like a save click; returning false
        // leaves the action unconsumed.
        binding.customerPhone.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.orderCustomerSave.performClick()
            }

            return@setOnEditorActionListener false
        }
    }
}
