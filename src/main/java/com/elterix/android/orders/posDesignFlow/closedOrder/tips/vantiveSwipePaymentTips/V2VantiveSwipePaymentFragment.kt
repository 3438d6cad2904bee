/*
 * Pays a tip on a closed order with a card swiped on a Bluetooth reader. The fragment owns the
 * reader's controller: it asks for Bluetooth permissions, starts the controller on a background
 * thread, and turns the controller's callbacks into reader states posted to readerViewModel, whose
 * status drives the status text. The entered tip goes into viewModel, whose validity activates the
 * apply button. A tap sends the tip with type SWIPE_CC, and the network result either returns to
 * the closed order screen or spends the swipe and starts a new card read.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.vantiveSwipePaymentTips

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.orders.BluetoothController
import com.elterix.android.orders.BluetoothControllerListener
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.TipRows
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.vantive.reader.CTAReaderStatus
import com.elterix.android.orders.posDesignFlow.payment.vantive.reader.VantiveSwipeCreditCardPaymentViewModel
import com.elterix.android.orders.posDesignFlow.payment.vantive.reader.requestBTToggle
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import network.NetworkResult
import java.lang.ref.WeakReference

/**
 * Tip paid on a closed order with a card swiped on the Bluetooth reader: the reader's state shows
 * as on the swipe payment screen, and the swipe's track data goes with the tip.
 */
class V2VantiveSwipePaymentFragment : Fragment(), BluetoothControllerListener {

    /**
     * Scoped to this fragment, so every observer registered in onViewCreated and every handler in
     * the companion reads the same instance for the fragment's life.
     */
    val viewModel: V2VantiveSwipePaymentViewModel by lazy {
        ViewModelProvider(this, V2VantiveSwipePaymentViewModelFactory(this))[V2VantiveSwipePaymentViewModel::class.java]
    }
    /** The reader's state, as the swipe payment screen keeps it. */
    val readerViewModel: VantiveSwipeCreditCardPaymentViewModel by lazy {
        ViewModelProvider(this, VantiveSwipeCreditCardPaymentViewModelFactory(this))[VantiveSwipeCreditCardPaymentViewModel::class.java]
    }
    /**
     * Null until initMAGTEKController runs; onResume and onActivityResult cancel its threads and
     * drop it before building a new one.
     */
    private var bluetoothMAGTEKController: BluetoothController? = null
    private lateinit var tipEditText: EditText
    private lateinit var applyButton: TextView
    private lateinit var readerStatus: TextView
    private lateinit var rows: TipRows

    /** Both Bluetooth permissions must be granted; a denial shows the reader's error. */
    private val bluetoothPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        if (permissions.values.any { !it }) {
            readerViewModel.readerStatus.postValue(CTAReaderStatus.ERROR)
        } else {
            // Granted: the controller is built here, the same way as when the permissions were
            // already held.
            initMAGTEKController()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.closed_order_tip_vantive_swipe_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaultBackNavigation()
        tipEditText = view.findViewById(R.id.closedOrderTipEditText)
        applyButton = view.findViewById(R.id.apply_payment_button)
        readerStatus = view.findViewById(R.id.reader_status)
        rows = TipRows(this, viewModel, view.findViewById(R.id.tippable_items_container))
        // The tip entry writes each entered amount into enteredTipAmount, which onApplyClick reads
        // when the button is not activated.
        rows.bindTipEntry(view, tipEditText, viewModel.totalTippableItemsAmount, viewModel.isPackage) { viewModel.enteredTipAmount.value = it }
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are added again
        // when the view is rebuilt.
        viewModel.employeeTips.observe(viewLifecycleOwner, VantiveSwipePaymentTipsObserver(this, 0))
        viewModel.isValid.observe(viewLifecycleOwner, VantiveSwipePaymentTipsObserver(this, 2))
        viewModel.addTipOrderResult.observe(viewLifecycleOwner, VantiveSwipePaymentTipsObserver(this, 3))
        readerViewModel.readerStatus.observe(viewLifecycleOwner, VantiveSwipePaymentTipsObserver(this, 4))
        // The button keeps taking clicks while not activated, so onApplyClick can say what is
        // missing.
        applyButton.setOnClickListener { onApplyClick() }
    }

    override fun onResume() {
        super.onResume()
        // A card already swiped is kept; otherwise the reader is set up again.
        if (readerViewModel.readerStatus.value != CTAReaderStatus.CARD_SWIPED) {
            // The old controller's threads are stopped first, so they do not keep running next to
            // the new controller's.
            bluetoothMAGTEKController?.cancelThreads()
            bluetoothMAGTEKController = null
            ensureBluetoothPermissionAndInit()
        }
    }

    override fun onDestroy() {
        // A controller kept across onResume because a card was swiped is still stopped here.
        bluetoothMAGTEKController?.cancelThreads()
        super.onDestroy()
    }

    /**
     * On Android 12 (API 31) and later, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime
     * permissions. If either is missing, the launcher asks for them and init waits for its result.
     * Otherwise, and on older versions, the controller starts at once. The launcher is registered
     * as a field initializer because the Activity Result API needs registration before the
     * fragment is created.
     */
    private fun ensureBluetoothPermissionAndInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissions = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
            if (permissions.any { ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED }) {
                bluetoothPermissionLauncher.launch(permissions)
                return
            }
        }
        initMAGTEKController()
    }

    private fun initMAGTEKController() {
        // The activity goes in through a WeakReference, so the controller does not keep it alive
        // through that reference.
        bluetoothMAGTEKController = BluetoothController.newInstance(WeakReference<Context>(activity), this)
        // init runs on its own thread, off the main thread. A failure is printed and shown as
        // ERROR, posted because this is not the main thread.
        Thread {
            try {
                bluetoothMAGTEKController!!.init()
            } catch (e: Exception) {
                e.printStackTrace()
                readerViewModel.readerStatus.postValue(CTAReaderStatus.ERROR)
            }
        }.start()
    }

    /**
     * Only REQUEST_ENABLE_BT is handled; other request codes are ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Back from the system's Bluetooth prompt: the reader is set up again.
        if (requestCode == BluetoothController.REQUEST_ENABLE_BT) {
            bluetoothMAGTEKController?.cancelThreads()
            bluetoothMAGTEKController = null
            initMAGTEKController()
        }
    }

    override fun onMessage(readerEvent: Int) {
        // Reader event codes reported by BluetoothController; they arrive off the main thread.
        val status = readerViewModel.readerStatus
        // Codes outside 3 to 7 leave the status unchanged. For example, code 4 becomes
        // DEVICE_READY, which onReaderStatusChanged shows as swipe_card_now.
        when (readerEvent) {
            3 -> status.postValue(CTAReaderStatus.DEVICE_CONNECTING)
            4 -> status.postValue(CTAReaderStatus.DEVICE_READY)
            5 -> status.postValue(CTAReaderStatus.DEVICE_NOT_READY)
            6 -> {
                // With code 6 the controller's threads are also stopped; with code 7 they keep
                // running.
                bluetoothMAGTEKController?.cancelThreads()
                status.postValue(CTAReaderStatus.NO_DEVICE_FOUND)
            }
            7 -> status.postValue(CTAReaderStatus.NO_DEVICE_FOUND)
        }
    }

    override fun cardRead(cardNumber: String?) {
        // The swipe data is posted before the status, so swipe is filled when CARD_SWIPED arrives
        // and onResume keeps the controller.
        viewModel.swipe.postValue(cardNumber)
        readerViewModel.readerStatus.postValue(CTAReaderStatus.CARD_SWIPED)
    }

    override fun requestPermissionForBluetooth() {
        // After this state, the next apply tap opens the Bluetooth prompt instead of paying.
        readerViewModel.readerStatus.postValue(CTAReaderStatus.BLUE_TOOTH_OFF)
    }

    /** An active button pays the tip with the swiped card; otherwise the screen says why it can't. */
    private fun onApplyClick() {
        // The order matters. Bluetooth off wins even when the button is active, and an active
        // button pays. Otherwise the first missing piece is reported: a zero tip on the tip field,
        // then a missing swipe, then a generic error. For example, a tip of 5.0 with no swipe and
        // an inactive button shows no_swipe_error. enteredTipAmount is read with !!, so it must
        // hold a value by then.
        when {
            readerViewModel.readerStatus.value == CTAReaderStatus.BLUE_TOOTH_OFF -> requestBTToggle()
            applyButton.isActivated -> viewModel.applyClosedOrderTip(SWIPE_CC)
            viewModel.enteredTipAmount.value!!.amount == 0.0 ->
                requireView().findViewById<TextInputLayout>(R.id.paymentTipTextInputLayout).error = getString(R.string.zero_tip_error)
            viewModel.swipe.value.isNullOrEmpty() -> Utils.showErrorToastMessage(requireActivity(), getString(R.string.no_swipe_error))
            else -> Utils.showErrorToastMessage(requireActivity(), getString(R.string.tip_error))
        }
    }

    companion object {
        /** The tip type sent for a swiped card (`BKRPOSPaymentType.SWIPE_CC`). */
        const val SWIPE_CC = 2
        /**
         * TAG keys the progress dialog, so showDialog and hide in onAddTipOrderResult refer to the
         * same dialog.
         */
        const val TAG = "V2TipVantiveSwipeFragment"

        @JvmStatic
        fun onEmployeeTipsMapChanged(fragment: V2VantiveSwipePaymentFragment, employeeTips: HashMap<Long?, MutableLiveData<TipDistribution>>?) {
            // A null map leaves the rows as they are.
            employeeTips?.let { fragment.rows.display(it, false) }
        }

        @JvmStatic
        fun onTotalAmountChanged(fragment: V2VantiveSwipePaymentFragment, total: Currency?) {
        }

        @JvmStatic
        fun onCtaStatusChanged(fragment: V2VantiveSwipePaymentFragment, valid: Boolean?) {
            // A null validity counts as invalid. isActivated, unlike isEnabled, keeps the button
            // clickable.
            fragment.applyButton.isActivated = valid == true
        }

        @JvmStatic
        fun onReaderStatusChanged(fragment: V2VantiveSwipePaymentFragment, status: CTAReaderStatus?) {
            // Any other status, or null, clears the text, as a TextView shows null as empty.
            fragment.readerStatus.text = when (status) {
                CTAReaderStatus.BLUE_TOOTH_OFF -> fragment.getString(R.string.bluetooth_not_enabled)
                CTAReaderStatus.NO_DEVICE_FOUND -> fragment.getString(R.string.paired_devices_not_found)
                CTAReaderStatus.DEVICE_NOT_READY -> fragment.getString(R.string.reader_not_initialized)
                CTAReaderStatus.DEVICE_CONNECTING -> fragment.getString(R.string.initializing_reader)
                CTAReaderStatus.DEVICE_READY -> fragment.getString(R.string.swipe_card_now)
                CTAReaderStatus.CARD_SWIPED_ERROR -> fragment.getString(R.string.swipe_failed)
                CTAReaderStatus.CARD_SWIPED -> fragment.getString(R.string.card_swiped)
                CTAReaderStatus.ERROR -> fragment.getString(R.string.something_went_wrong)
                else -> null
            }
        }

        @JvmStatic
        fun onAddTipOrderResult(fragment: V2VantiveSwipePaymentFragment, result: NetworkResult<Order>?) {
            // result must not be null. LOADED hands the saved order to the view model and pops
            // back to closedOrderFragment, keeping it on the stack because inclusive is false.
            // States other than the three listed do nothing.
            when (result!!.status) {
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, TAG)
                NetworkState.LOADED -> {
                    ProgressDialogFragment.hide(TAG)
                    fragment.viewModel.order.postValue(result.data!!)
                    fragment.findNavController().popBackStack(R.id.closedOrderFragment, false)
                }
                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // The swipe is spent: the card is read again for the next try.
                    fragment.viewModel.swipe.value = null
                    // Set rather than posted: LiveData delivers results on the main thread, so the
                    // status text changes at once.
                    fragment.readerViewModel.readerStatus.value = CTAReaderStatus.ERROR
                    // readCard runs on a new thread, and only when a controller exists.
                    fragment.bluetoothMAGTEKController?.let { controller -> Thread { controller.readCard() }.start() }
                    Utils.showErrorToastMessage(fragment.requireActivity(), result.message ?: fragment.getString(R.string.something_went_wrong))
                }
                else -> {}
            }
        }
    }
}
