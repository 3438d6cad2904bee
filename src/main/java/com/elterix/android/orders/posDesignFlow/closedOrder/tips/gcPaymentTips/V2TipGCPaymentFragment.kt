/*
 * Lets the user add a tip to a closed order and pay it with a gift certificate, either one chosen
 * from the certificates on file or one validated by typed code. All state lives in LiveData on a
 * fragment-scoped view-model: the entered tip, a map of per-employee tip distributions, the
 * selected certificate and the results of the network calls. The fragment observes these and
 * rebuilds its views from them, so changing the tip redraws every employee row and the "used"
 * amount on the selected certificate. The apply button either validates the typed code or submits
 * the tip with payment type GIFT_CODE, and a successful submit pops back to the closed order
 * screen. The binding exists only between onCreateView and onDestroyView.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings
import com.elterix.android.api.NetworkState
import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.GiftCertificate
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortEmployeesByDistribution
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import androidx.core.content.ContextCompat
import databinding.ClosedOrderTipGiftCertificatePaymentFragmentBinding
import network.NetworkResult
import org.koin.android.ext.android.getKoinScope
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.min

class V2TipGCPaymentFragment : Fragment() {
	/**
	 * Holds the id of the employee whose amount was last edited while exactly two employees share
	 * the tip, so that when the rows are rebuilt the same row gets focus back.
	 */
	private var employeeID: Long? = null
	private var _binding: ClosedOrderTipGiftCertificatePaymentFragmentBinding? = null
	private var tipPaymentTextWatcher: CurrencyTextWatcher? = null
	/**
	 * Points at the balance text in the selected certificate's row. It is set only when
	 * displayGifts draws a checked row, and it stays null until then, so the ?. updates below do
	 * nothing before any certificate is selected.
	 */
	private var valueRemainingAfterPayment: TextView? = null
	private var valueUsedText: TextView? = null
	/**
	 * Longest gift code kept from the code field. Longer input is cut to this many characters.
	 */
	private val MAX_LENGTH = 25

	/**
	 * Throws if used before onCreateView has set _binding or after onDestroyView has cleared it.
	 */
	private val binding get() = _binding!!
	/**
	 * Scoped to the orders_navigation graph, so it is shared with the other destinations in that
	 * graph.
	 */
	private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
	/**
	 * Created on first use by a factory that ignores the requested class, always builds
	 * V2TipGCPaymentViewModel and takes BookerRepository from the Koin scope. It is keyed to this
	 * fragment, not to the nav graph.
	 */
	private val viewModel: V2TipGCPaymentViewModel by lazy {
		ViewModelProvider(
			this,
			object : ViewModelProvider.Factory {
				override fun <T : ViewModel> create(aClass: Class<T>): T {
					val repository = getKoinScope().get<BookerRepository>()
					return V2TipGCPaymentViewModel(repository) as T
				}
			}
		)[V2TipGCPaymentViewModel::class.java]
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		setDefaultBackNavigation()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		// Inflated with attachToRoot false because the fragment manager adds the returned view
		// itself.
		val view = inflater.inflate(
			R.layout.closed_order_tip_gift_certificate_payment_fragment,
			container,
			false
		)
		// Every view below is required; the id of the first missing one is reported
		var missingId = R.id.add_gift_layout
		// Each lookup leaves early on null, with missingId already naming the view that was not
		// found. run is inline, so the return at the end of the block returns from onCreateView on
		// success.
		run bind@{
			val addGiftLayout =
				ViewBindings.findChildViewById<LinearLayout>(view, R.id.add_gift_layout) ?: return@bind
			missingId = R.id.apply_payment_button
			val applyPaymentButton =
				ViewBindings.findChildViewById<TextView>(view, R.id.apply_payment_button) ?: return@bind
			missingId = R.id.cashPaymentTipLabel
			// Some views are looked up only to prove that they exist and are not passed to the
			// binding.
			ViewBindings.findChildViewById<TextView>(view, R.id.cashPaymentTipLabel) ?: return@bind
			missingId = R.id.cashPaymentTipLayout
			ViewBindings.findChildViewById<LinearLayout>(view, R.id.cashPaymentTipLayout) ?: return@bind
			missingId = R.id.closedOrderTipEditText
			val closedOrderTipEditText =
				ViewBindings.findChildViewById<FontTextInputEditText>(view, R.id.closedOrderTipEditText)
					?: return@bind
			missingId = R.id.find_gift_header
			val findGiftHeader =
				ViewBindings.findChildViewById<TextView>(view, R.id.find_gift_header) ?: return@bind
			missingId = R.id.gift_certificate_code_edit_text
			val giftCertificateCodeEditText =
				ViewBindings.findChildViewById<FontTextInputEditText>(view, R.id.gift_certificate_code_edit_text)
					?: return@bind
			missingId = R.id.gift_certificate_code_layout
			val giftCertificateCodeLayout =
				ViewBindings.findChildViewById<TextInputLayout>(view, R.id.gift_certificate_code_layout)
					?: return@bind
			missingId = R.id.gifts_on_file_container
			val giftsOnFileContainer =
				ViewBindings.findChildViewById<LinearLayout>(view, R.id.gifts_on_file_container) ?: return@bind
			missingId = R.id.gifts_on_file_header
			val giftsOnFileHeader =
				ViewBindings.findChildViewById<TextView>(view, R.id.gifts_on_file_header) ?: return@bind
			missingId = R.id.lookup_gift_certificate
			val lookupGiftCertificate =
				ViewBindings.findChildViewById<TextView>(view, R.id.lookup_gift_certificate) ?: return@bind
			missingId = R.id.packageBeforeDiscountLabel
			val packageBeforeDiscountLabel =
				ViewBindings.findChildViewById<TextView>(view, R.id.packageBeforeDiscountLabel) ?: return@bind
			missingId = R.id.payment_balance_due_amount
			val paymentBalanceDueAmount =
				ViewBindings.findChildViewById<TextView>(view, R.id.payment_balance_due_amount) ?: return@bind
			missingId = R.id.payment_balance_due_label
			ViewBindings.findChildViewById<TextView>(view, R.id.payment_balance_due_label) ?: return@bind
			missingId = R.id.payment_balance_due_layout
			ViewBindings.findChildViewById<LinearLayout>(view, R.id.payment_balance_due_layout) ?: return@bind
			missingId = R.id.payment_icon
			ViewBindings.findChildViewById<ImageView>(view, R.id.payment_icon) ?: return@bind
			missingId = R.id.paymentTipTextInputLayout
			val paymentTipTextInputLayout =
				ViewBindings.findChildViewById<TextInputLayout>(view, R.id.paymentTipTextInputLayout)
					?: return@bind
			missingId = R.id.payment_type_header
			ViewBindings.findChildViewById<TextView>(view, R.id.payment_type_header) ?: return@bind
			missingId = R.id.tip_label
			ViewBindings.findChildViewById<TextView>(view, R.id.tip_label) ?: return@bind
			missingId = R.id.tippable_items_container
			val tippableItemsContainer =
				ViewBindings.findChildViewById<LinearLayout>(view, R.id.tippable_items_container) ?: return@bind
			// The arguments must follow the binding constructor's parameter order, with the root
			// ConstraintLayout first.
			_binding = ClosedOrderTipGiftCertificatePaymentFragmentBinding(
				view as ConstraintLayout,
				addGiftLayout,
				applyPaymentButton,
				closedOrderTipEditText,
				findGiftHeader,
				giftCertificateCodeEditText,
				giftCertificateCodeLayout,
				giftsOnFileContainer,
				giftsOnFileHeader,
				lookupGiftCertificate,
				packageBeforeDiscountLabel,
				paymentBalanceDueAmount,
				paymentTipTextInputLayout,
				tippableItemsContainer
			)
			return binding.root
		}
		// Reached only when a lookup failed. getResourceName turns the numeric id into a readable
		// name for the message.
		throw NullPointerException(
			"Missing required view with ID: " + view.resources.getResourceName(missingId)
		)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the reference lets the destroyed view hierarchy be released, and any later
		// binding access throws.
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
		// The layout must host an InlineTipFragment under this id, or the cast throws. A picked
		// tip is stored and written to the field with two decimals; for example, 12.5 becomes
		// "12.50". The field is editable only when show is true, and setText also fires any text
		// watcher already attached to the field.
		val inlineTipFragment = childFragmentManager.findFragmentById(R.id.inlineTipFragment)
		(inlineTipFragment as InlineTipFragment).setOnTipSelected { tipAmount, show ->
			viewModel.enteredTipAmount.value = tipAmount
			binding.closedOrderTipEditText.isEnabled = show
			binding.closedOrderTipEditText.setText(
				String.format(
					DECIMAL_FORMAT,
					tipAmount?.amount ?: 0.0
				)
			)
		}
		// totalTippableItemsAmount must be set before the view is created, or !! throws.
		binding.paymentBalanceDueAmount.text = Currency(viewModel.totalTippableItemsAmount!!).toString()

		// The label is only ever made visible here and is not hidden again.
		if (viewModel.isPackage) {
			binding.packageBeforeDiscountLabel.visibility = View.VISIBLE
		}

		// Keeps enteredTipAmount in step with what is typed in the tip field.
		tipPaymentTextWatcher =
			CurrencyTextWatcher(binding.closedOrderTipEditText) {
				viewModel.enteredTipAmount.value = it
			}

		viewModel.employeeTips.observe(viewLifecycleOwner, ::onEmployeeTipsMapChanged)
		binding.closedOrderTipEditText.addTextChangedListener(tipPaymentTextWatcher)
		// Resets the tip field to zero each time the view is created. The watcher is attached
		// first, so the reset passes through it.
		binding.closedOrderTipEditText.setText(Currency(0.0).toString())
		viewModel.ctaStatus.observe(viewLifecycleOwner, ::onCtaStatusChanged)
		viewModel.enteredTipAmount.observe(viewLifecycleOwner, ::onEnteredTipAmountChanged)
		viewModel.cardRemainingAmount.observe(viewLifecycleOwner, ::onCardRemainingAmountChanged)
		binding.applyPaymentButton.setOnClickListener(::onApplyButtonClick)
		viewModel.addTipOrderResult.observe(viewLifecycleOwner, ::onAddTipOrderResult)
		viewModel.selectedGiftCertificate.observe(
			viewLifecycleOwner,
			::onSelectedGiftCertificateChanged
		)
		viewModel.hasGiftCertificatesOnFile.observe(
			viewLifecycleOwner,
			::onHasGiftCertificatesChanged
		)
		viewModel.giftCertificatesOnFile.observe(
			viewLifecycleOwner,
			::onGiftCertificateListChanged
		)
		viewModel.validateGiftCodeProgress.observe(
			viewLifecycleOwner,
			::onGiftCodeValidated
		)
		// Despite the handler's name, this link opens manual code entry alongside the list of
		// certificates on file.
		binding.lookupGiftCertificate.setOnClickListener(::onBackToPaymentClick)
		binding.giftCertificateCodeEditText.addTextChangedListener(object : TextWatcher {
			// The last text accepted as the code. After setText(prev) below, afterTextChanged runs
			// again with text equal to prev, and the comparison skips that pass instead of
			// handling it again.
			var prev: String? = null

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

			}

			override fun afterTextChanged(s: Editable?) {
				// A blank field clears the code, so the button goes back to applying the tip.
				if (s.isNullOrBlank()){
					viewModel.giftCode.value = null
				}
				if (s?.toString() == null || s.toString() != prev) {
					// Pasting 30 characters keeps the first 25 as the code, puts them back into
					// the field, restores the cursor clamped to the new length and shows the
					// length error.
					if (s!!.length > MAX_LENGTH) {
						prev =
							s.toString().substring(0, MAX_LENGTH)
						viewModel.giftCode.value = prev
						val cursorPosition =
							binding.giftCertificateCodeEditText.selectionStart
						binding.giftCertificateCodeEditText.setText(prev)
						// The old cursor can lie past the new end (30 against 25), so it is
						// clamped with min.
						binding.giftCertificateCodeEditText.setSelection(
							min(
								cursorPosition,
								binding.giftCertificateCodeEditText.text?.length!!
							)
						)
						binding.giftCertificateCodeLayout.error =
							getString(R.string.gift_code_lengths_error)
					} else {
						prev = s.toString()
						// Blank text is stored as null rather than an empty string, so
						// onApplyButtonClick does not try to validate it.
						viewModel.giftCode.value = if (s.isBlank()) null else prev
						binding.giftCertificateCodeLayout.error = null
					}
				}
			}

		})
	}

	/**
	 * LOADING shows a progress dialog under its own tag, and LOADED and FAILED hide it. On
	 * success, focus is dropped by briefly disabling focusableInTouchMode, the field is emptied
	 * and the code is cleared so the button leaves validate mode.
	 */
	private fun onGiftCodeValidated(networkResult: NetworkResult<GiftCertificate>?) {
		when (networkResult!!.status) {
			NetworkState.LOADING -> {
				ProgressDialogFragment.showDialog(
					requireActivity().supportFragmentManager, "GiftCertificatePaymentFragment"
				)
			}
			NetworkState.LOADED -> {
				binding.giftCertificateCodeEditText.isFocusableInTouchMode = false
				binding.giftCertificateCodeEditText.clearFocus()
				binding.giftCertificateCodeEditText.isFocusableInTouchMode = true
				binding.giftCertificateCodeEditText.setText(null)
				ProgressDialogFragment.hide("GiftCertificatePaymentFragment")
				viewModel.giftCode.value = null
			}
			NetworkState.FAILED -> {
				ProgressDialogFragment.hide("GiftCertificatePaymentFragment")
				// The message reads giftCode.value!! before the field is emptied below, because
				// emptying the field makes the code watcher set giftCode to null.
				Utils.showToastMessage(
					requireActivity(),
					getString(
						R.string.gc_not_found,
						viewModel.giftCode.value!!
					),
					R.drawable.ic_error,
					ContextCompat.getColor(
						requireContext(),
						R.color.error_red_text
					),
					ContextCompat.getDrawable(
						requireContext(),
						R.drawable.red_toast_selector
					)
				)
				binding.giftCertificateCodeEditText.setText(null)
			}
			else -> {}
		}
	}

	/**
	 * Switches between the list of certificates on file and the manual lookup header and input.
	 */
	private fun onHasGiftCertificatesChanged(it: Boolean) {
		if (it) {
			binding.giftsOnFileHeader.visibility = View.VISIBLE
			binding.giftsOnFileContainer.visibility = View.VISIBLE
			binding.findGiftHeader.visibility = View.GONE
			binding.addGiftLayout.visibility = View.GONE
			binding.lookupGiftCertificate.visibility = View.VISIBLE
		} else {
			binding.giftsOnFileHeader.visibility = View.GONE
			binding.giftsOnFileContainer.visibility = View.GONE
			binding.findGiftHeader.visibility = View.VISIBLE
			binding.addGiftLayout.visibility = View.VISIBLE
			binding.lookupGiftCertificate.visibility = View.GONE
		}
	}

	private fun onGiftCertificateListChanged(it: ArrayList<GiftCertificate>?) {
		// Only a non-empty list changes visibility here. A null or empty list leaves the current
		// layout as it is.
		if (!it.isNullOrEmpty()) {
			binding.giftsOnFileHeader.visibility = View.VISIBLE
			binding.giftsOnFileContainer.visibility = View.VISIBLE
			binding.lookupGiftCertificate.visibility = View.VISIBLE
			binding.findGiftHeader.visibility = View.GONE
			binding.addGiftLayout.visibility = View.GONE
			binding.lookupGiftCertificate.visibility = View.VISIBLE
			displayGifts(it)
		}
	}

	private fun onSelectedGiftCertificateChanged(it: GiftCertificate?) {
		// Redraws every certificate row so that only the newly selected one uses the selected
		// layout.
		if (viewModel.giftCertificatesOnFile.value != null) {
			displayGifts(viewModel.giftCertificatesOnFile.value!!)
		}
	}

	/**
	 * Rebuilds the certificate list from scratch. A row is checked when its number matches the
	 * selected certificate's number. A checked row shows the amount being used and the balance
	 * left after payment, while the other rows show their current value. Each row's tag carries
	 * its certificate for the click handler.
	 */
	private fun displayGifts(gifts: ArrayList<GiftCertificate>) {
		binding.giftsOnFileContainer.removeAllViews()
		for (giftCertificate: GiftCertificate in gifts) {
			var isChecked = false
			if (viewModel.selectedGiftCertificate.value != null) {
				isChecked =
					giftCertificate.number == viewModel.selectedGiftCertificate.value!!.number
			}
			val layout = layoutInflater.inflate(
				if (isChecked) R.layout.gift_certificate_on_file_item_selected else R.layout.gift_certificate_on_file_item,
				binding.giftsOnFileContainer,
				false
			)
			layout.tag = giftCertificate
			layout.setOnClickListener(::onGiftCertificateClick)
			val giftCertificateValue: TextView = layout.findViewById(R.id.certificate_value_remaining)
			if (isChecked) {
				// Keeps references to the checked row's texts so the tip and balance observers can
				// update them without redrawing the list.
				valueRemainingAfterPayment = giftCertificateValue
				valueUsedText = layout.findViewById<TextView>(R.id.certificate_value_used)
				valueUsedText!!.text = "-" + viewModel.totalAmount.value
				valueRemainingAfterPayment!!.text = getString(
					R.string.balance_after_payment,
					viewModel.cardRemainingAmount.value.toString()
				)
			} else {
				giftCertificateValue.text = getString(R.string.current_value, giftCertificate.remainingBalance)
			}
			layout.findViewById<TextView>(R.id.certificate_number).text =
				getString(R.string.gift_code, giftCertificate.number)
			val expirationText = layout.findViewById<TextView>(R.id.certificate_expiration)
			// A missing expiration date is shown as "does not expire". Otherwise the date is
			// formatted with the pattern from a string resource.
			if (giftCertificate.expirationDate != null) {
				expirationText.text = getString(
					R.string.expires, giftCertificate.expirationDate!!.toString(
						getString(R.string.gift_card_date_format)
					)
				)
			} else {
				expirationText.text = getString(R.string.does_not_expire)
			}
			binding.giftsOnFileContainer.addView(layout)
		}
	}

	/**
	 * On success, the returned order is posted to the view-model and the back stack is popped to
	 * closedOrderFragment, which is kept because inclusive is false. On failure, the server
	 * message is shown, or a generic one if there is none.
	 */
	private fun onAddTipOrderResult(networkResult: NetworkResult<Order>?) {
		when (networkResult!!.status) {
			NetworkState.LOADING -> {
				ProgressDialogFragment.showDialog(
					requireActivity().supportFragmentManager, TAG
				)
			}
			NetworkState.LOADED -> {
				ProgressDialogFragment.hide(TAG)
				viewModel.order.postValue(networkResult.data!!)
				findNavController().popBackStack(R.id.closedOrderFragment, false)
			}
			NetworkState.FAILED -> {
				ProgressDialogFragment.hide(TAG)
				Utils.showErrorToastMessage(
					requireActivity(),
					networkResult.message ?: getString(R.string.something_went_wrong)
				)
			}
			else -> {}
		}
	}

	private fun onCtaStatusChanged(it: Boolean) {
		// isActivated, not isEnabled, marks the button ready, so inactive taps still reach
		// onApplyButtonClick and can explain what is missing.
		binding.applyPaymentButton.isActivated = it
		// The label shows validate while a non-blank code is typed and apply tip otherwise. It is
		// refreshed only when ctaStatus emits.
		binding.applyPaymentButton.text = if (viewModel.giftCode.value.isNullOrBlank() ) {
			getString(R.string.apply_tip)
		} else {
			getString(R.string.validate_gift_code)
		}

	}

	/**
	 * When the button is active, a typed code takes priority and is validated, and otherwise a
	 * selected certificate is charged the tip. When it is inactive, the user is told why: a zero
	 * tip marks the tip field, no certificate shows the no-certificate message, and anything else
	 * shows the generic tip error. enteredTipAmount must be non-null on the inactive path.
	 */
	private fun onApplyButtonClick(view: View) {
		if (view.isActivated) {
			when {
				viewModel.giftCode.value != null -> {
					viewModel.validateGiftCode()
				}
				viewModel.selectedGiftCertificate.value != null -> {
					viewModel.applyClosedOrderTip(GIFT_CODE)
				}
				// Reached only when no code is typed and no certificate is selected.
				viewModel.giftCode.value == null -> {
					Utils.showErrorToastMessage(
						requireActivity(),
						getString(R.string.no_gc_tip_error)
					)
				}
			}
		} else {
			if (viewModel.enteredTipAmount.value!!.amount == 0.0) {
				binding.paymentTipTextInputLayout.error = getString(R.string.zero_tip_error)
			} else {
				if (viewModel.selectedGiftCertificate.value == null) {
					Utils.showErrorToastMessage(
						requireActivity(),
						getString(R.string.no_gc_tip_error)
					)
				} else {
					Utils.showErrorToastMessage(
						requireActivity(),
						getString(R.string.tip_error)
					)
				}
			}
		}
	}

	/**
	 * Ignores its argument and reads the LiveData's current value. It does nothing until a checked
	 * certificate row exists.
	 */
	private fun onCardRemainingAmountChanged(currency: Currency?) {
		valueRemainingAfterPayment?.text = getString(
			R.string.balance_after_payment,
			viewModel.cardRemainingAmount.value.toString()
		)
	}

	/**
	 * Every change to the tip rebuilds all employee rows with isEdited false, so each row's
	 * distribution is recomputed in addView.
	 */
	private fun onEnteredTipAmountChanged(it: Currency?) {
		if (viewModel.employeeTips.value != null) {
			displayEmployeeList(viewModel.employeeTips.value!!, false)
		}
		valueUsedText?.text = "-" + it
	}

	private fun showErrorToast(text: String) {
		Utils.showErrorToastMessage(requireActivity(), text)
	}

	/**
	 * Builds one employee row bound to that employee's TipDistribution LiveData and appends it to
	 * viewGroup. Edits typed into the row go to the view-model, and the row's observer writes the
	 * distribution back into the row.
	 */
	fun addView(
		item: MutableLiveData<TipDistribution>,
		viewGroup: ViewGroup,
		isEdited: Boolean
	) {
		val rowView =
			LayoutInflater.from(this.context)
				.inflate(R.layout.tippable_item_row, viewGroup, false) as LinearLayout
		val employeeNameLabel = rowView.findViewById<TextView>(R.id.employeeTipNamelabel)
		val employeeTipAmount = rowView.findViewById<EditText>(R.id.employeeTipAmountEditText)
		val servicesNamesList = rowView.findViewById<LinearLayout>(R.id.serviceNamesList)
		val employeeSplitPercentage = rowView.findViewById<TextView>(R.id.tipPercentage)
		val total = rowView.findViewById<TextView>(R.id.totalOrderItemPriceAmount)

		var tipPaymentTextWatcher: CurrencyTextWatcher? = null

		// Observers left by an earlier build of this row are dropped before the new row observes.
		item.removeObservers(viewLifecycleOwner)

		// The split is recomputed from the total only when the rebuild did not come from a
		// per-employee edit, so an edited split is not overwritten.
		if (viewModel.enteredTipAmount.value!!.amount > 0.0 && !isEdited) {
			viewModel.updateTipDistribution(item)
		}

		// Edits are ignored while the total tip is zero. With exactly two employees, editing one
		// row (for example, to 4.00 of a 10.00 tip) records that employee and rebuilds both rows
		// with isEdited true. With more than two, only this row's percentage text is refreshed.
		tipPaymentTextWatcher = CurrencyTextWatcher(employeeTipAmount) { currency ->
			val tipDistribution = item.value
			if (tipDistribution != null && viewModel.enteredTipAmount.value!!.amount > 0.0) {
				viewModel.updateEnteredTipAmount(tipDistribution.employeeID, currency.amount)
				if (viewModel.employeeTips.value!!.values.size == 2) {
					employeeID = item.value!!.employeeID
					displayEmployeeList(viewModel.employeeTips.value!!, true)
				} else {
					employeeSplitPercentage.text = tipDistribution.employeeTipPercentage.toString() + "%"
				}
			}
		}

		// The watcher is removed before the value is written and added back at the end, so text
		// set here is not taken as a user edit and sent back to updateEnteredTipAmount.
		item.observe(viewLifecycleOwner) { tipDistribution ->
			employeeTipAmount.removeTextChangedListener(tipPaymentTextWatcher)
			if (viewModel.enteredTipAmount.value!!.amount > 0.0) {
				employeeTipAmount.setText(Currency(tipDistribution.employeeTipAmount!!).toString())
				employeeSplitPercentage.text = tipDistribution.employeeTipPercentage.toString() + "%"
			} else {
				employeeSplitPercentage.text = getString(R.string.zero_percent)
				employeeTipAmount.setText(Currency(0.0).toString())
			}
			// Only the row the user was editing in the two-employee case gets focus back, with the
			// cursor at the end of its text.
			if (isEdited && viewModel.employeeTips.value!!.values.size == 2 && employeeID == item.value!!.employeeID) {
				employeeTipAmount.requestFocus()
				employeeTipAmount.setSelection(employeeTipAmount.text.length)
			}
			employeeTipAmount.addTextChangedListener(tipPaymentTextWatcher)
		}

		if (item.value?.employeeID != null) {
			// Fills the name by matching the employee id against employeeList. employeeList must
			// be non-null, and the matched employee must have both names, or !! throws.
			for (employee: Employee in viewModel.employeeList!!) {
				if (item.value?.employeeID != null && employee.id == item.value!!.employeeID) {
					employeeNameLabel.text = employee.firstName!! + " " + employee.lastName!!
				}
			}
		}

		// Lists the name of the billable item for each order item in this employee's share.
		servicesNamesList.removeAllViews()
		for (order in item.value!!.orderItems) {
			addServiceNameView(order, servicesNamesList)
		}

		// A single employee gets 100% of the tip, and the amount field is disabled and loses its
		// background.
		if (viewModel.employeeTips.value!!.values.size == 1) {
			employeeSplitPercentage.text = getString(R.string.full_percent)
			employeeTipAmount.isEnabled = false
			employeeTipAmount.background = null
		}
		total.text = Currency(item.value!!.totalTippableAmount).toString()
		viewGroup.addView(rowView)
	}

	/**
	 * Adds one row showing the billable item's name for an order item.
	 */
	fun addServiceNameView(item: Order.ItemBlock, viewGroup: ViewGroup) {
		val serviceNameLayout =
			LayoutInflater.from(this.context).inflate(R.layout.service_name_row, viewGroup, false) as LinearLayout
		val serviceName = serviceNameLayout.findViewById<TextView>(R.id.tip_distribution_service_name)
		serviceName.text = item.billableItem.name
		viewGroup.addView(serviceNameLayout)
	}

	/**
	 * Clears the container, then adds a row for each distribution in the order returned by
	 * sortEmployeesByDistribution. The map must be non-null.
	 */
	private fun displayEmployeeList(
		employeeTipsMap: HashMap<Long?, MutableLiveData<TipDistribution>>?,
		isEdited: Boolean
	) {
		binding.tippableItemsContainer.removeAllViews()
		for (tipDistributionMutableLiveData: MutableLiveData<TipDistribution> in employeeTipsMap!!.values.sortEmployeesByDistribution()) {
			addView(tipDistributionMutableLiveData, binding.tippableItemsContainer, isEdited)
		}
	}

	/**
	 * A new map always rebuilds the rows with isEdited false, so the distributions are
	 * recalculated from the current tip.
	 */
	private fun onEmployeeTipsMapChanged(employeeTipsMap: HashMap<Long?, MutableLiveData<TipDistribution>>?) {
		displayEmployeeList(employeeTipsMap, false)
	}

	/**
	 * Hides the link and shows manual code entry. The list of certificates on file stays as it is.
	 */
	private fun onBackToPaymentClick(it: View) {
		binding.lookupGiftCertificate.visibility = View.GONE
		binding.findGiftHeader.visibility = View.VISIBLE
		binding.addGiftLayout.visibility = View.VISIBLE
	}

	private fun onGiftCertificateClick(it: View) {
		// Storing the selection triggers onSelectedGiftCertificateChanged, which redraws the list
		// and replaces this view.
		it.isActivated = true
		viewModel.selectedGiftCertificate.value = it.tag as GiftCertificate
	}

	companion object {
		/**
		 * Payment type passed to applyClosedOrderTip when the tip is charged to a gift
		 * certificate.
		 */
		const val GIFT_CODE = 6
		const val TAG = "V2TipGCFragment"
		/**
		 * Two decimals in the default locale, so 7.5 becomes "7.50", or "7,50" in locales that use
		 * a comma as the decimal separator.
		 */
		const val DECIMAL_FORMAT = "%.2f"

	}
}
