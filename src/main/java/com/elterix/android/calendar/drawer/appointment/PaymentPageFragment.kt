/*
 * Builds the appointment payment page. onCreateView binds the layout by hand into
 * PaymentPageBinding. onViewCreated then fills the specials list, embeds
 * AppointmentPaymentFragment, wires observers and click listeners, and decides whether the hold
 * and deposit actions appear. appointmentViewModel supplies the appointment shape and order, while
 * appointmentPaymentViewModel holds the customer whose preferred tip the tip field edits. The
 * binding exists only between onCreateView and onDestroyView, and every binding!! access relies on
 * that.
 */
package com.elterix.android.calendar.drawer.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.payment.AppointmentPaymentFragment
import com.elterix.android.calendar.drawer.payment.AppointmentPaymentViewModel
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.views.FontButtonView
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import databinding.PaymentPageBinding
import app.util.FragmentNavigator

class PaymentPageFragment : CalendarBaseFragment() {
    /**
     * Set once every required view is found in onCreateView and cleared in onDestroyView, so it is
     * null whenever the view is gone.
     */
    private var _binding: PaymentPageBinding? = null

    val binding get() = _binding
    /**
     * Created on first access through PaymentViewModelFactory and scoped to this fragment, so it
     * outlives the view.
     */
    val appointmentPaymentViewModel: AppointmentPaymentViewModel by lazy {
        ViewModelProvider(this, PaymentViewModelFactory(this))[AppointmentPaymentViewModel::class.java]
    }
    /**
     * Assigned in onViewCreated; applyPreferredTip detaches and reattaches this same instance
     * around its setText.
     */
    private var tipTextWatcher: TextWatcher? = null

    companion object {
        const val DEFAULT_FRAGMENT_ID = 0

        /**
         * Shows and fills the preferred-tip field only when tips are enabled in the payment
         * settings and OrderPriceHelpers.isV2Pos returns true; otherwise the field is left
         * untouched. The fragment's view must exist, since binding!! throws after onDestroyView,
         * and a null paymentSettings throws too.
         */
        @JvmStatic
        fun applyPreferredTip(fragment: PaymentPageFragment, customer: Customer) {
            val locationSettings = FragmentNavigator.getDataBlock().paymentSettings!!
            if (locationSettings.isTipsEnabled && OrderPriceHelpers.isV2Pos("getLocationFeatureSettings(...)")) {
                fragment.binding!!.customerPreferredTip.visibility = View.VISIBLE

                // Detaching the watcher first keeps the setText below from firing afterTextChanged
                // and writing the shown text back into the customer.
                fragment.binding!!.tipPreferredEditText.removeTextChangedListener(fragment.tipTextWatcher)
                // The stored amount is truncated to a whole number, so 12.75 shows as 12; a null
                // amount falls back to ZERO.
                val tipAmount = (customer.preferredTipAmount?.toDouble() ?: ZERO).toInt()
                // A tip equal to ZERO truncated leaves the field empty instead of showing a
                // number.
                if (tipAmount == ZERO.toInt()) {
                    fragment.binding!!.tipPreferredEditText.setText("")
                } else {
                    fragment.binding!!.tipPreferredEditText.setText(tipAmount.toString())
                }
                fragment.binding!!.tipPreferredEditText.addTextChangedListener(fragment.tipTextWatcher)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // missingId always holds the id currently being checked, so the throw below can name the
        // first view the layout lacks.
        val view = inflater.inflate(R.layout.calendar_appointment_payment, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.applyAppointmentPayment
        // run is inline, so return@lookup leaves only this block and falls through to the throw,
        // while the return at its end exits onCreateView.
        run lookup@{
            // Views whose results are discarded are only checked for presence; the kept ones go
            // into the binding.
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@lookup
            missingId = R.id.appointmentApplyPaymentLayout
            if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) == null) return@lookup
            missingId = R.id.appointment_payment_fragment
            if (ViewBindings.findChildViewById<FrameLayout>(view, missingId) == null) return@lookup
            missingId = R.id.balance_due_amount
            val balanceDueAmount = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
            missingId = R.id.balance_due_label
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@lookup
            missingId = R.id.balance_due_row
            if (ViewBindings.findChildViewById<RelativeLayout>(view, missingId) == null) return@lookup
            missingId = R.id.calendarPaymentLayout
            val calendarPaymentLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@lookup
            missingId = R.id.customerPreferredTip
            val customerPreferredTip = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@lookup
            missingId = R.id.customerPreferredTipHeader
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@lookup
            missingId = R.id.deposit
            val deposit = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
            missingId = R.id.hold
            val hold = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
            missingId = R.id.method_header
            val methodHeader = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
            missingId = R.id.payment_method
            val paymentMethod = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@lookup
            missingId = R.id.payment_specials_listview
            val paymentSpecialsListview = ViewBindings.findChildViewById<ListView>(view, missingId) ?: return@lookup
            missingId = R.id.percentageLabel
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@lookup
            missingId = R.id.specials_header
            val specialsHeader = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
            missingId = R.id.tipPreferredEditText
            val tipPreferredEditText =
                ViewBindings.findChildViewById<FontTextInputEditText>(view, missingId) ?: return@lookup
            missingId = R.id.tipPreferredLabel
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@lookup
            missingId = R.id.tipPreferredLayout
            if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) == null) return@lookup
            missingId = R.id.tipPreferredTextInputLayout
            if (ViewBindings.findChildViewById<TextInputLayout>(view, missingId) == null) return@lookup
            missingId = R.id.updatePaymentPreferencesButton
            val updatePaymentPreferencesButton =
                ViewBindings.findChildViewById<FontButtonView>(view, missingId) ?: return@lookup
            missingId = R.id.paid_amount
            val paidAmount = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
            missingId = R.id.delete_payment
            val deletePayment = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
            missingId = R.id.payment_methods
            val paymentMethods = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@lookup
            missingId = R.id.payment_logo
            val paymentLogo = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@lookup
            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            _binding = PaymentPageBinding(
                view as LinearLayout,
                balanceDueAmount,
                calendarPaymentLayout,
                customerPreferredTip,
                deposit,
                hold,
                methodHeader,
                paymentMethod,
                paymentSpecialsListview,
                specialsHeader,
                tipPreferredEditText,
                updatePaymentPreferencesButton,
                paidAmount,
                deletePayment,
                paymentMethods,
                paymentLogo
            )
            return binding!!.root
        }
        // Reached only when a lookup came back null; a layout without R.id.deposit, for example,
        // reports that id's resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops view references; any later binding!! access, including
        // applyPreferredTip, throws until the view is recreated.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appointmentUpdateable = appointmentViewModel.appointmentShape!!.appointmentUpdateable
        val treatmentUpdateable = appointmentViewModel.appointmentShape!!.treatmentUpdateable
        val specialsBlockArray = treatmentUpdateable.dynamicPrice
        // Specials are shown only when the status id is not 1 and the treatment has dynamic
        // pricing; otherwise calendarPaymentLayout keeps its layout visibility.
        if (appointmentViewModel.appointment!!.statusID != 1 && specialsBlockArray != null) {
            binding!!.calendarPaymentLayout.visibility = View.VISIBLE
            val discountArray = specialsBlockArray.getSpecialsBlockArray() as List<Order.SpecialsBlock>
            val discountTitles = java.util.ArrayList<String?>()

            // An empty list hides the header and list; otherwise each special's name fills one
            // row, in list order.
            if (discountArray.size == 0) {
                binding!!.specialsHeader.visibility = View.GONE
                binding!!.paymentSpecialsListview.visibility = View.GONE
            } else {
                for (special in discountArray) {
                    discountTitles.add(special.getSpecial().name)
                }
                binding!!.paymentSpecialsListview.adapter = ArrayAdapter(requireActivity(), R.layout.calendar_appointment_special_item, discountTitles)
            }
        }

        // Loading the order feeds orderResult, which the PaymentPageObserver instances below
        // receive.
        appointmentViewModel.loadOrder(appointmentUpdateable.orderID)
        // The child payment fragment goes into the appointment_payment_fragment container; any
        // exception from building or committing the transaction is ignored, so setup continues
        // without it.
        try {
            val fragment = AppointmentPaymentFragment()
            childFragmentManager.beginTransaction()
                    .replace(R.id.appointment_payment_fragment, fragment, null)
                    .commit()
        } catch (ignored: Exception) {
        }
        // Both this observer and the one registered later on orderResult receive every emission
        // while the view is at least started.
        appointmentViewModel.orderResult.observe(viewLifecycleOwner,
            PaymentPageObserver(this, 1)
        )

        binding!!.updatePaymentPreferencesButton.setOnClickListener(
            PaymentPageClickListener(
                this,
                2
            )
        )
      appointmentViewModel.customerTipLive.observe(viewLifecycleOwner,
            PaymentResultObserver(this, "PreferredTipUpdate", this, 0))

        // Created after the observers are registered, and shared with applyPreferredTip through
        // the tipTextWatcher field.
        tipTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The typed whole amount becomes the loaded customer's preferred tip; the update
            // button sends it.
            override fun afterTextChanged(s: Editable?) {
                // Text that is not a number, such as an empty field, stores null; "15" stores
                // 15.0. Nothing happens when currency has no value, and the cast throws if its
                // data is not a Customer.
                val customer = appointmentPaymentViewModel.currency.value?.data as Customer?
                customer?.preferredTipAmount = s?.toString()?.toDoubleOrNull()
            }
        }
                appointmentViewModel.orderResult.observe(viewLifecycleOwner,

                PaymentPageObserver(this, 0)
        )
               // currency carries the customer that the tip watcher edits.
               appointmentPaymentViewModel.currency.observe(
                viewLifecycleOwner,
                PaymentResultObserver(
                    this,
                    "TravelSheetcustomer",
                    this,
                    1
                )
        )
        // The hold and deposit actions need isV2Pos to return true, no existing payment item, a
        // status id other than 5 and a customer on the shape.
        val statusID = appointmentViewModel.appointmentShape!!.appointment.statusID
        val customer = appointmentViewModel.appointmentShape!!.customer
        val hasCustomer = customer != null
        val appointmentApplyPaymentLayout: View = view.findViewById(R.id.appointmentApplyPaymentLayout)
        var hasPayment = false
        // With status id 1 the payment item is not checked, so hasPayment stays false.
        if (statusID != 1) hasPayment = (appointmentViewModel.appointmentShape!!.appointment?.appointmentPayment
                ?.paymentItem != null)
        if (OrderPriceHelpers.isV2Pos("getLocationFeatureSettings(...)") && !hasPayment && statusID != 5 && hasCustomer) {
            appointmentApplyPaymentLayout.visibility = View.VISIBLE
            binding!!.hold.setOnClickListener(
                PaymentPageClickListener(
                    this,
                    0
                )
            )
            // Example: status 1 with a customer on V2 shows hold but hides deposit; status 3 with
            // a payment item hides the whole layout.
            if (statusID == 1) binding!!.deposit.visibility = View.GONE
            binding!!.deposit.setOnClickListener(
                PaymentPageClickListener(
                    this,
                    1
                )
            )
        } else {
            appointmentApplyPaymentLayout.visibility = View.GONE
        }
    }
}
