/*
 * Runs a card-swipe payment screen. It connects a Bluetooth card reader once the Bluetooth
 * permissions are granted, and it turns the reader's callbacks into a readerStatus value on a
 * fragment-scoped view model. The user enters a payment amount and a tip. Reader callbacks come in
 * off the main thread and post into LiveData. Observers bound to the view lifecycle then redraw
 * the status text and the apply button. Tapping apply does one of four things: it asks for
 * Bluetooth, hands the swipe data to a signature screen on V1 locations, calls applyPayment on the
 * view model, or shows an error. The payment result then navigates up, or to a closed-order screen
 * when the order is closed.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive.reader

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings

import analytics.Analytics
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.BluetoothController
import com.elterix.android.orders.BluetoothControllerListener
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.isV1
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.orders.posDesignFlow.payment.vantive.VantivePaymentParams
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

import common.Event
import network.NetworkResult

import session.AppSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference

import databinding.VantiveSwipeCreditCardPaymentFragmentBinding

import org.koin.android.ext.android.getKoinScope

/**
 * The class implements BluetoothControllerListener, so the controller built in
 * initMAGTEKController reports back through onMessage, cardRead and requestPermissionForBluetooth.
 * TraceFieldInterface lets the tracing agent hand in the trace that onCreateView reads.
 */
@Instrumented
class VantiveSwipeCreditCardPaymentFragment : Fragment(),
    BluetoothControllerListener, TraceFieldInterface {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws outside that
     * window.
     */
    private var  _binding: VantiveSwipeCreditCardPaymentFragmentBinding? = null
    @JvmField
    var _nr_trace: Trace? = null
    /**
     * Built in initMAGTEKController. It is cancelled and set to null on every rebuilding resume
     * and on any enable-Bluetooth result. While it is null, onMessage ignores events and
     * retryReadCard does nothing.
     */
    private var  bluetoothMAGTEKController: BluetoothController? = null
    private var cashPaymentTextWatcher: CurrencyTextWatcher? = null
    private var tipPaymentTextWatcher: CurrencyTextWatcher? = null
    /**
     * Set to true just before the permission dialog opens. The resume that follows the dialog
     * clears it and skips the rebuild, so only the launcher callback builds the controller in that
     * case.
     */
    private var bluetoothPermissionRequestPending = false

    val args: VantiveSwipeCreditCardPaymentFragmentArgs by navArgs()
    /**
     * Shared by every fragment in the orders_navigation graph. Here it only takes order-state
     * errors, through setOrderStateHandler and handleOrderStateError.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * Built lazily and scoped to this fragment, with the repository taken from the Koin scope. The
     * factory ignores aClass and always builds this one type, so it only suits the get call below.
     */
    private val viewModel: VantiveSwipeCreditCardPaymentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T =
                VantiveSwipeCreditCardPaymentViewModel(getKoinScope().get<BookerRepository>()) as T
        }).get(VantiveSwipeCreditCardPaymentViewModel::class.java)
    }

    /**
     * Registered when the fragment is constructed, as the activity result API requires. A single
     * denied permission puts the reader status in ERROR. The controller is built only when every
     * requested permission is granted.
     */
    private val bluetoothPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.any { !it }) {
            viewModel.readerStatus.postValue(CTAReaderStatus.ERROR)
        } else {
            initMAGTEKController()
        }
    }

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    /**
     * From Android S on, both CONNECT and SCAN must be granted. If either is missing, both are
     * requested and the method returns, leaving initialisation to the launcher callback. Older
     * versions go straight to initialisation.
     */
    private fun ensureBluetoothPermissionAndInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val connectGranted = ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
            val scanGranted = ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
            if (!connectGranted || !scanGranted) {
                bluetoothPermissionRequestPending = true
                bluetoothPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN
                    )
                )
                return
            }
        }
        initMAGTEKController()
    }

    private val binding get() = _binding!!

    companion object {
        const val TAG = "VantiveSwipeCreditCardPaymentFragment"
    }

    /**
     * The activity is passed as a WeakReference, so the controller does not keep the activity
     * alive.
     */
    private fun initMAGTEKController() {
        bluetoothMAGTEKController = BluetoothController.newInstance(
            WeakReference<Context>(this.activity), this
        )
        // init() runs on a plain background thread. A failure is printed and sets readerStatus
        // to ERROR.
        Thread {
            try {
                bluetoothMAGTEKController!!.init()
            } catch (e: Exception) {
                e.printStackTrace()
                viewModel.readerStatus.postValue(CTAReaderStatus.ERROR)
            }
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result for request code REQUEST_ENABLE_BT drops the controller and builds a new one, whatever
        // resultCode is.
        if (requestCode == BluetoothController.REQUEST_ENABLE_BT) {
            bluetoothMAGTEKController?.cancelThreads()
            bluetoothMAGTEKController = null
            initMAGTEKController()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogInstrumentation.d("PaymentDebug","VantiveSwipeCreditCardPaymentFragment - onAttach() - Vantive swipe credit card payment page opened")
        setDefaultBackNavigation()
    }


    /**
     * Binds the views by hand. Each required view ID is looked up, and the first absent one throws
     * with its resource name. Views whose result is not kept are checked for presence only; only
     * the kept ones are passed to the binding constructor. If the trace field is not available,
     * the catch enters the trace with a null trace instead.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        try {
            TraceMachine.enterMethod(_nr_trace, "VantiveSwipeCreditCardPaymentFragment#onCreateView", null)
        } catch (e: NoSuchFieldError) {
            TraceMachine.enterMethod(null, "VantiveSwipeCreditCardPaymentFragment#onCreateView", null)
        }
        val view = inflater.inflate(R.layout.vantive_credit_card_swipe_payment_fragment, container, false)

        // Every view of the layout must be present; the first missing one is reported by name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val applyPaymentButton = ViewBindings.findChildViewById<TextView>(view, R.id.apply_payment_button)
            ?: missingView(R.id.apply_payment_button)
        ViewBindings.findChildViewById<View>(view, R.id.bottom_anchor)
            ?: missingView(R.id.bottom_anchor)
        ViewBindings.findChildViewById<TextView>(view, R.id.enter_amount_label)
            ?: missingView(R.id.enter_amount_label)
        val paymentBalanceChargeAmount = ViewBindings.findChildViewById<TextView>(view, R.id.payment_balance_charge_amount)
            ?: missingView(R.id.payment_balance_charge_amount)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_balance_charge_label)
            ?: missingView(R.id.payment_balance_charge_label)
        val paymentBalanceDueAmount = ViewBindings.findChildViewById<TextView>(view, R.id.payment_balance_due_amount)
            ?: missingView(R.id.payment_balance_due_amount)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_balance_due_label)
            ?: missingView(R.id.payment_balance_due_label)
        val paymentBalanceRemainingAmount = ViewBindings.findChildViewById<TextView>(view, R.id.payment_balance_remaining_amount)
            ?: missingView(R.id.payment_balance_remaining_amount)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_balance_remaining_label)
            ?: missingView(R.id.payment_balance_remaining_label)
        ViewBindings.findChildViewById<ImageView>(view, R.id.payment_icon)
            ?: missingView(R.id.payment_icon)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_tendered_label)
            ?: missingView(R.id.payment_tendered_label)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_tip_label)
            ?: missingView(R.id.payment_tip_label)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_type_header)
            ?: missingView(R.id.payment_type_header)
        val readerStatus = ViewBindings.findChildViewById<TextView>(view, R.id.reader_status)
            ?: missingView(R.id.reader_status)
        ViewBindings.findChildViewById<TextView>(view, R.id.reader_status_header)
            ?: missingView(R.id.reader_status_header)
        val saveCard = ViewBindings.findChildViewById<TextView>(view, R.id.save_card)
            ?: missingView(R.id.save_card)
        val saveCardCheck = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.save_card_check)
            ?: missingView(R.id.save_card_check)
        val saveCardError = ViewBindings.findChildViewById<View>(view, R.id.save_card_error)
            ?: missingView(R.id.save_card_error)
        val tipErrorClick = ViewBindings.findChildViewById<View>(view, R.id.tip_error_click)
            ?: missingView(R.id.tip_error_click)
        val tipGroup = ViewBindings.findChildViewById<Group>(view, R.id.tip_group)
            ?: missingView(R.id.tip_group)
        val vantiveSwipePaymentAmountEditText = ViewBindings.findChildViewById<FontTextInputEditText>(view, R.id.vantive_swipe_payment_amount_edit_text)
            ?: missingView(R.id.vantive_swipe_payment_amount_edit_text)
        val vantiveSwipePaymentAmountLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.vantive_swipe_payment_amount_layout)
            ?: missingView(R.id.vantive_swipe_payment_amount_layout)
        val vantiveSwipePaymentTipEditText = ViewBindings.findChildViewById<FontTextInputEditText>(view, R.id.vantive_swipe_payment_tip_edit_text)
            ?: missingView(R.id.vantive_swipe_payment_tip_edit_text)
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.vantive_swipe_payment_tip_layout)
            ?: missingView(R.id.vantive_swipe_payment_tip_layout)
        ViewBindings.findChildViewById<View>(view, R.id.view2)
            ?: missingView(R.id.view2)

        // The layout's root must be a LinearLayout, or this cast throws.
        _binding = VantiveSwipeCreditCardPaymentFragmentBinding(
            view as LinearLayout,
            applyPaymentButton,
            paymentBalanceChargeAmount,
            paymentBalanceDueAmount,
            paymentBalanceRemainingAmount,
            readerStatus,
            saveCard,
            saveCardCheck,
            saveCardError,
            tipErrorClick,
            tipGroup,
            vantiveSwipePaymentAmountEditText,
            vantiveSwipePaymentAmountLayout,
            vantiveSwipePaymentTipEditText
        )
        LogInstrumentation.e(TAG, "VantiveSwipeCreditCardPaymentFragment onCreateView")
        val root = binding.root
        TraceMachine.exitMethod()
        return root
    }

    /**
     * Observers use viewLifecycleOwner, so LiveData detaches them as the view is destroyed, before
     * the binding they write to is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs on a GlobalScope coroutine, off the main thread, which is why every status change uses
     * postValue. Code 3 shows connecting, 4 shows ready and logs a reader-connected analytics
     * event, and 5 shows not ready. Codes 6 and 7 both start another card read and show no device
     * found; 6 also cancels the controller's threads after starting that read. Any other code, or
     * a null controller, changes nothing.
     */
    override fun onMessage(readerEvent: Int) {
        GlobalScope.launch {
            bluetoothMAGTEKController?.let {
                // Reader event codes reported by BluetoothController
                when (readerEvent) {
                    3 -> {
                        viewModel.readerStatus.postValue(CTAReaderStatus.DEVICE_CONNECTING)
                    }
                    4 -> {
                        viewModel.readerStatus.postValue(CTAReaderStatus.DEVICE_READY)
                        val properties = hashMapOf("Type" to "Magtek")
                        // The analytics singleton is created the first time it is needed.
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val tracker = Analytics.instance!!
                        tracker.trackEvent(
                            properties,
                            "POS - Reader Connected",
                        )
                    }
                    5 -> {
                        viewModel.readerStatus.postValue(CTAReaderStatus.DEVICE_NOT_READY)
                    }
                    6 -> {
                        retryReadCard()
                        bluetoothMAGTEKController?.cancelThreads()
                        viewModel.readerStatus.postValue(CTAReaderStatus.NO_DEVICE_FOUND)
                    }
                    7 -> {
                        retryReadCard()
                        viewModel.readerStatus.postValue(CTAReaderStatus.NO_DEVICE_FOUND)
                    }
                }
            }
        }
    }

    /**
     * Stores the swipe data, which may be null, for onApplyPaymentClick to send on. The
     * CARD_SWIPED status then lets the apply button proceed and stops onResume from rebuilding the
     * reader.
     */
    override fun cardRead(cardNumber: String?) {
        viewModel.swipe.postValue(cardNumber)
        viewModel.readerStatus.postValue(CTAReaderStatus.CARD_SWIPED)

    }

    /**
     * Only records that Bluetooth is off. The next tap on apply, with this status, calls
     * requestBTToggle.
     */
    override fun requestPermissionForBluetooth() {
        viewModel.readerStatus.postValue(CTAReaderStatus.BLUE_TOOTH_OFF)
    }

    override fun onResume() {
        super.onResume()

        // A card that is already swiped is kept across resumes. The resume that follows the
        // permission dialog is left to the permission callback. In every other state the old
        // controller reference is dropped and the reader is set up again, with the permission
        // check first.
        if (bluetoothPermissionRequestPending) {
            bluetoothPermissionRequestPending = false
        } else if (viewModel.readerStatus.value != CTAReaderStatus.CARD_SWIPED) {
            bluetoothMAGTEKController?.cancelThreads()
            bluetoothMAGTEKController = null
            ensureBluetoothPermissionAndInit()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * viewModel.order must already hold a value here, because order!! throws otherwise. Every
     * watcher is attached before its setText call, so the first text written also reaches the view
     * model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOrderStateHandler(posViewModel)
        val order = viewModel.order.value

        // The tip fields show only when tips are enabled and the location is not V1.
        binding.tipGroup.visibility =
        if (AppSession.getInstance().paymentSettings.isTipsEnabled() && !FeatureSettings.getLocationFeatureSettings().isV1) View.VISIBLE else View.GONE

        binding.paymentBalanceDueAmount.text = order!!.getAmountsInfo().getRemainingBalanceAfterReservedPayment().toString()
        // Shown only when the order cannot take a tip. Tapping it explains why.
        with(binding.tipErrorClick) {
            visibility = if (!order.canAddTip()) View.VISIBLE else View.GONE
            setOnClickListener { onTipErrorClick() }
        }
        // Each parsed tip value is written to viewModel.tipAmount.
        tipPaymentTextWatcher = CurrencyTextWatcher(
            binding.vantiveSwipePaymentTipEditText
        ) { viewModel.tipAmount.value = it }
        binding.saveCardCheck.setOnCheckedChangeListener { _, isChecked -> viewModel.saveCard.value = isChecked }
        binding.saveCardError.setOnClickListener { showSaveCardError() }



        viewModel.order.observe(viewLifecycleOwner, ::onOrderChanged)
        // The tip starts from the navigation argument, or from zero when the argument is absent.
        // The field is disabled when the order cannot take a tip.
        with(binding.vantiveSwipePaymentTipEditText) {
            addTextChangedListener(tipPaymentTextWatcher)
            setText(args.tipAmount?.toString() ?: Currency(0.0).toString())
            isEnabled = order.canAddTip()
        }
        // Any edit clears the range error set by onApplyPaymentClick before the new amount is
        // stored.
        cashPaymentTextWatcher = CurrencyTextWatcher(
            binding.vantiveSwipePaymentAmountEditText
        ) {
            binding.vantiveSwipePaymentAmountLayout.error = null
            viewModel.paymentAmount.value = it
        }
        with(binding.vantiveSwipePaymentAmountEditText) {
            addTextChangedListener(cashPaymentTextWatcher)
            // An amount already held by the view model survives a rebuilt view. Otherwise the
            // field starts at the remaining balance after reserved payments.
            setText(viewModel.paymentAmount.value?.toString() ?: viewModel.order.value!!.getAmountsInfo().getRemainingBalanceAfterReservedPayment().toString())
        }

        viewModel.totalAmount.observe(viewLifecycleOwner, ::onViewCreatedTotalAmountChanged)
        viewModel.balanceRemaining.observe(viewLifecycleOwner, ::onBalanceRemainingChanged)
        viewModel.ctaStatus.observe(viewLifecycleOwner, ::onCtaActivatedChanged)
        viewModel.readerStatus.observe(viewLifecycleOwner, ::onReaderStatusChanged)
        with(binding.applyPaymentButton) {
            setOnClickListener{onApplyPaymentClick()}
        }
        // Event.getContentIfNotHandled means each payment result is acted on once, even when the
        // observer reattaches to a new view.
        viewModel.paymentProgress.observe(viewLifecycleOwner) { event: Event<NetworkResult<Order?>> ->
            event.getContentIfNotHandled()?.let(::onPaymentProgress)
        }
        val locationFeatureSettings: FeatureSettings = FeatureSettings.getLocationFeatureSettings()
        // Overrides the label once at the end of setup. The observers below set it again for V1 as
        // well.
        if (locationFeatureSettings.isV1) {
            binding.applyPaymentButton.text = getString(R.string.take_payment)
        }
    }

    /**
     * A card can be saved only when the order has a customer. Without one, the error icon shows,
     * and tapping it explains why.
     */
    private fun onOrderChanged(order: Order?) {
        val hasCustomer = order?.customer != null
        binding.saveCard.isActivated = hasCustomer
        binding.saveCardCheck.isActivated = hasCustomer
        binding.saveCardError.visibility = if (hasCustomer) View.GONE else View.VISIBLE
    }

    /**
     * Updates the charge amount and the button label. For example, with a remaining balance of
     * 50.00: a payment amount of 20.00 gives the charge text with this total, while 50.00 or more
     * gives complete order. paymentAmount must be non-null at this point.
     */
    private fun onViewCreatedTotalAmountChanged(amount: Currency) {
        binding.paymentBalanceChargeAmount.text = amount.toString()
        val balance = viewModel.order.value!!.getAmountsInfo().getRemainingBalanceAfterReservedPayment().amount
        binding.applyPaymentButton.text = when {
            FeatureSettings.getLocationFeatureSettings().isV1 -> getString(R.string.take_payment)
            (viewModel.paymentAmount.value!!.amount.toDouble() < balance.toDouble()) -> getString(
                R.string.charge_payment_button_text, amount.toString()
            )
            else -> getString(R.string.complete_order)
        }
    }

    private fun onBalanceRemainingChanged(amount: Currency) {
        binding.paymentBalanceRemainingAmount.text = amount.toString()
    }

    /**
     * The label depends on the reader status. Bluetooth off, reader not ready and error states
     * each get their own prompt. In any other state the label reads take payment on V1, complete
     * order when balanceRemaining is exactly 0.00, and otherwise the charge format with the
     * payment amount. While the status is null, only the activated state changes and the label is
     * left as it is.
     */
    private fun onCtaActivatedChanged(isCtaActivated: Boolean?) {
        binding.applyPaymentButton.isActivated = isCtaActivated!!
        if (viewModel.readerStatus.value != null) {
            binding.applyPaymentButton.text = when (viewModel.readerStatus.value) {
                CTAReaderStatus.BLUE_TOOTH_OFF -> getString(R.string.enable_blue_tooth)
                CTAReaderStatus.DEVICE_NOT_READY -> getString(R.string.init_bullet_reader)
                CTAReaderStatus.ERROR -> getString(R.string.cta_try_again)
                else ->
                when {
                    FeatureSettings.getLocationFeatureSettings().isV1 -> getString(R.string.take_payment)
                    viewModel.balanceRemaining.value!!.amount == 0.00 -> getString(R.string.complete_order)
                    else -> getString(R.string.charge_amount_format, viewModel.paymentAmount.value.toString())
                }
            }
        }
    }

    /**
     * The text colour is reset on every change. A null or unlisted status sets the text to null,
     * which empties it.
     */
    private fun onReaderStatusChanged(status : CTAReaderStatus?) {
        binding.readerStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.booker_text_black))
        binding.readerStatus.text = when (status) {
            CTAReaderStatus.BLUE_TOOTH_OFF -> getString(R.string.bluetooth_not_enabled)
            CTAReaderStatus.NO_DEVICE_FOUND -> getString(R.string.paired_devices_not_found)
            CTAReaderStatus.DEVICE_NOT_READY -> getString(R.string.reader_not_initialized)
            CTAReaderStatus.DEVICE_CONNECTING -> getString(R.string.initializing_reader)
            CTAReaderStatus.DEVICE_READY -> getString(R.string.swipe_card_now)
            CTAReaderStatus.CARD_SWIPED_ERROR -> getString(R.string.swipe_failed)
            CTAReaderStatus.CARD_SWIPED -> getString(R.string.card_swiped)
            CTAReaderStatus.ERROR -> getString(R.string.something_went_wrong)
            else -> null
        }
    }

    /**
     * After a failed payment the swipe is cleared, so this first branch catches the next tap. It
     * starts another card read only when the status is ERROR or NO_DEVICE_FOUND, and it always
     * returns without charging.
     */
    private fun onApplyPaymentClick() {

        val shouldAttemptSwipAgain = viewModel.paymentProgress.value?.peekContent()?.state == NetworkState.FAILED && viewModel.swipe.value == null
        if (shouldAttemptSwipAgain) {
            val status = viewModel.readerStatus.value
            if (status == CTAReaderStatus.ERROR || status == CTAReaderStatus.NO_DEVICE_FOUND) {
                retryReadCard()
            }
            return
        }

        // Only BLUE_TOOTH_OFF and CARD_SWIPED act. Every other status, including null, shows the
        // no-swipe error.
        when (viewModel.readerStatus.value) {
            CTAReaderStatus.BLUE_TOOTH_OFF -> requestBTToggle()
            CTAReaderStatus.CARD_SWIPED -> {
                if (viewModel.isAmountValid()) {
                    if(FeatureSettings.getLocationFeatureSettings().isV1){
                        // V1 locations hand the swipe data, the amount and the save-card choice
                        // (false when never set) to the signature screen. Other locations apply
                        // the payment here and wait for paymentProgress.
                        val action = VantiveSwipeCreditCardPaymentFragmentDirections.actionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment(
                            VantivePaymentParams(swipeData = viewModel.swipe.value, paymentAmount = viewModel.paymentAmount.value!!, saveCard = viewModel.saveCard.value?: false)
                        )

                        findNavController()
                            .navigate(action)
                    }else{
                        viewModel.applyPayment()
                    }
                } else {
                    // The error stays on the field until the amount watcher clears it on the next
                    // edit.
                    binding.vantiveSwipePaymentAmountLayout.error = getString(R.string.payment_amount_range_error)
                }
            }
            else -> {
                Utils.showErrorToastMessage(requireActivity(), getString(R.string.no_swipe_error))
            }
        }
    }

    /**
     * LOADED leaves the screen. It goes to the closed-order screen when the order's status ID is
     * 2, and navigates up otherwise. FAILED hands order-state errors to the shared POS view model.
     * Any other failure clears the swipe and sets ERROR, so the next tap on apply starts another
     * read, and shows the message, which must be non-null. LOADING shows the progress dialog under
     * TAG, the same tag every hide call uses.
     */
    private fun onPaymentProgress(progress: NetworkResult<Order?>) {
        when (progress.state) {
            NetworkState.LOADED -> {
                //return to order view
                // status 2 is a closed order
                if (progress.data!!.getStatus().getID().toInt() != 2) {
                    val navController = findNavController()
                    if (navController is NavController) {
                        NavigationController.navigateUp(navController)
                    } else {
                        navController.navigateUp()
                    }
                } else {
                    val action = VantiveSwipeCreditCardPaymentFragmentDirections.actionVantiveSwipeCreditCardPaymentFragmentToClosedOrderFragment()
                    findNavController()
                        .navigate(action)
                }
                ProgressDialogFragment.hide(TAG)
            }
            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)
                if (isOrderStateError(progress.exception?.cause)) {
                    posViewModel.handleOrderStateError()
                } else {
                    viewModel.swipe.postValue(null)
                    viewModel.readerStatus.postValue(CTAReaderStatus.ERROR)
                    ProgressDialogFragment.hide(TAG)
                    Utils.showErrorToastMessage(requireActivity(), progress.message!!)

                }
            }
            NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                requireActivity().supportFragmentManager, TAG
            )
            else -> {}
        }
    }

    /**
     * The message depends on whether tips are allowed on services only. paymentSettings must be
     * non-null.
     */
    private fun onTipErrorClick() {
        val appSession = AppSession.getInstance()
        val errorMessage =
            if (appSession.paymentSettings!!.isTipOnServiceOnly())
                getString(R.string.cant_tip_services_only_error)
            else getString(R.string.cant_tip_products_and_services_error)
        Utils.showToastMessage(
            requireActivity(),
            errorMessage,
            R.drawable.ic_error,
            ContextCompat.getColor(requireContext(), R.color.error_red_text),
            ContextCompat.getDrawable(requireContext(), R.drawable.red_toast_selector)
        )
    }

    private fun showSaveCardError() {
        Utils.showErrorToastMessage(
            requireActivity(),
            getString(R.string.save_card_no_customer_error)
        )
    }

    /**
     * Reads on the IO dispatcher in a new scope that is not tied to the fragment's lifecycle. A
     * null controller means nothing is read.
     */
    private fun retryReadCard() {
        CoroutineScope(Dispatchers.IO).launch {
            bluetoothMAGTEKController?.readCard()
        }
    }
}
