/*
 * A settings screen that runs the card-reader connection flow inside one container,
 * tutorial_container. Each step swaps in a new child fragment with replace: discovery, quick
 * connect, updates or reader settings. The first screen is chosen by two ReaderConnectObserver
 * instances on the shared TerminalViewModel. After that, callbacks from the child screens and the
 * tutorial activity move the user between steps, and most of them end in reader settings. The
 * connectivity receiver is registered when the view is created and unregistered when the view is
 * destroyed, so each view lifetime has exactly one registration.
 */
package com.elterix.android.settings.nextGenPaymentsSettings

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.util.AppUtils
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.android.orders.posDesignFlow.payment.ngp.TerminalViewModel
import com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment.QuickConnectFragment
import com.elterix.bookerandroid.R
import com.galrelor.cardpresent.agents.TerminalAutoConnector
import com.galrelor.cardpresent.connect.ReaderConnectContract
import com.galrelor.cardpresent.connect.ReaderConnectFragment
import com.galrelor.cardpresent.interfaces.Reader
import com.galrelor.cardpresent.settings.ReaderSettingsContract
import com.galrelor.cardpresent.settings.ReaderSettingsFragment
import com.galrelor.cardpresent.tutorial.ReaderTutorialActivity
import com.galrelor.cardpresent.tutorial.ReaderTutorialFragment
import com.galrelor.cardpresent.updates.ReaderUpdatesContract
import com.galrelor.cardpresent.updates.ReaderUpdatesFragment
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

@Instrumented
class SettingsReaderConnectFragment : Fragment(), ReaderConnectContract, ReaderTutorialFragment.TutorialCompleteContract,
    ReaderSettingsContract, ReaderUpdatesContract, OnBackPressListener, TraceFieldInterface {

    /**
     * Each lateinit field is reassigned every time its screen is shown. Reading one before its
     * first show throws UninitializedPropertyAccessException.
     */
    internal lateinit var connectFragment: ReaderConnectFragment
    lateinit var updatesFragment: ReaderUpdatesFragment
    internal lateinit var readerSettingsFragment: ReaderSettingsFragment
    /**
     * Kept between observer callbacks so that one dialog can be dismissed when the internet
     * returns.
     */
    var noInternetDialog: AlertDialog? = null

    /**
     * Scoped to the activity, so fragments of the same activity share one TerminalViewModel. It is
     * lazy because requireActivity fails before the fragment is attached.
     */
    val terminalViewModelLazy: Lazy<TerminalViewModel> = lazy {
        val func = { ViewModelProvider(requireActivity()).get(TerminalViewModel::class.java) }
        func()
    }
    fun getTerminalViewModel(): TerminalViewModel = terminalViewModelLazy.value

    /**
     * Created with the fragment, but only registered in onViewCreated.
     */
    val connectivityReceiver = ConnectivityChangeReceiver(this)

    /**
     * Lazy because requireContext throws before the fragment is attached.
     */
    val autoConnectorLazy: Lazy<TerminalAutoConnector> = lazy { TerminalAutoConnector(requireContext()) }

    override fun onFinishedWithNoUpdates() {
        showReaderSettings()
        Toast.makeText(context, R.string.cp_no_updates_available, Toast.LENGTH_SHORT).show()
    }

    override fun onFinishedWithUpdates() {
        showReaderSettings()
        Toast.makeText(context, R.string.reader_updated, Toast.LENGTH_SHORT).show()
    }

    override fun onUpdatesReader() {
        try {
            this.updatesFragment = ReaderUpdatesFragment.newInstance()
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_left, R.anim.slide_left_to_center, R.anim.slide_center_to_right)
            transaction.replace(R.id.tutorial_container, this.updatesFragment, "UPDATES")
            // commit runs asynchronously. A commit made after state is saved throws
            // IllegalStateException, and the catch below logs it.
            transaction.commit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun OnBackPressed(): Boolean {
        // The back press is consumed: this whole screen is popped from the parent, not just the
        // current child step.
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onReaderConnected(reader: Reader) {
        TerminalAutoConnector(requireContext()).storeReader(reader.readerTitle) // set the reader to the storage
        // The tutorial result comes back through onActivityResult with request code 41201.
        startActivityForResult(Intent(context, ReaderTutorialActivity::class.java), 41201)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TraceMachine.enterMethod(null as Trace?, "SettingsReaderConnectFragment#onCreateView", null)

        val layoutInflater1: View = layoutInflater.inflate(R.layout.stripe_tutorial_fragment, container, false)
        TraceMachine.exitMethod()
        return layoutInflater1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every request and result code leads to reader settings, including a cancelled result.
        showReaderSettings()
    }

    /**
     * QuickConnectFragment fills the container while connecting, and the callback then replaces
     * it. An error with no reader leads to discovery. Every other outcome leads to settings, even
     * a null reader with a null error.
     */
    fun autoConnect() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.tutorial_container, QuickConnectFragment(), "AUTO_CONNECT")
        transaction.commit()

        autoConnectorLazy.value.autoConnect(ReaderConnectListener(this)) { reader, e ->
            if (reader == null && e != null) {
                e.printStackTrace()
                showDiscoveryFragment()
            } else {
                showReaderSettings()
            }
        }
    }

    /**
     * Registering here and unregistering in onDestroyView keeps the two calls paired, even when
     * the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // monitor connectivity changes
        requireContext().registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))

        // Connection status and internet status are both observed with the view lifecycle owner.
        getTerminalViewModel().connectionStatus.observe(viewLifecycleOwner, ReaderConnectObserver(this, 0))
        // The current network state is set before observing because LiveData sends its current
        // value to a new active observer. The mode-1 observer therefore runs at once with a real
        // value.
        getTerminalViewModel().internetConnectionStatus.setValue(AppUtils.isNetworkConnected(requireContext()))
        getTerminalViewModel().internetConnectionStatus.observe(viewLifecycleOwner, ReaderConnectObserver(this, 1))
    }

    fun showReaderSettings() {
        try {
            this.readerSettingsFragment = ReaderSettingsFragment.newInstance()
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.tutorial_container, this.readerSettingsFragment, "READER_SETTINGS")
            transaction.commit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun showDiscoveryFragment() {
        try {
            this.connectFragment = ReaderConnectFragment.newInstance()
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_left, R.anim.slide_left_to_center, R.anim.slide_center_to_right)
            transaction.replace(R.id.tutorial_container, this.connectFragment, "CONNECT")
            transaction.commit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun tutorialComplete() {
        // Finishing the tutorial goes to reader settings, just as a result from the tutorial
        // activity does.
        showReaderSettings()
    }

    override fun onReaderDisconnected() {
        // The mode-0 observer acts only on true, so posting false changes no screen by itself.
        // Popping the parent back stack closes this screen.
        getTerminalViewModel().connectionStatus.postValue(false)
        parentFragmentManager.popBackStack()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // This must match the registration in onViewCreated. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        requireContext().unregisterReceiver(connectivityReceiver)
        super.onDestroyView()
    }

}
