/*
 * Drives discovery of card readers and connection to one, exposing each stage as MutableLiveData
 * for a UI to observe. startDiscovery resets the error flag, marks discovery as running and starts
 * TerminalDiscoveryProvider from an IO coroutine; found readers arrive in deviceList.
 * connectReader hands the chosen Reader to TerminalConnector, reports firmware update progress
 * through terminalUpdate and ends in either connected or connectionError. Every write uses
 * postValue, so the callbacks may run on any thread, and observers see the values later, on the
 * main thread.
 */
package com.galrelor.cardpresent.connect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.galrelor.cardpresent.adapters.stripe.ScpException
import com.galrelor.cardpresent.agents.TerminalConnector
import com.galrelor.cardpresent.agents.TerminalDiscoveryConfiguration
import com.galrelor.cardpresent.agents.TerminalDiscoveryProvider
import com.galrelor.cardpresent.interfaces.Cancelable
import com.galrelor.cardpresent.interfaces.Reader
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReaderConnectViewModel : ViewModel() {

    private val discovering = MutableLiveData<Boolean>()

    private val devicesDiscovered = MutableLiveData<Boolean>()

    private val connecting = MutableLiveData<Boolean>()

    private val error = MutableLiveData<Boolean>()

    /**
     * Handle of the running discovery; cancelCalls cancels it, and a successful connection drops
     * it.
     */
    private var discoverCall: Cancelable? = null

    private val connected = MutableLiveData<Reader>()

    private val connectionError = MutableLiveData<Reader?>()

    private val deviceList = MutableLiveData<List<Reader>>()

    private val terminalUpdate = MutableLiveData<TerminalUpdateState>()

    fun getConnected(): MutableLiveData<Reader> {
        return connected
    }

    fun getConnectionError(): MutableLiveData<Reader?> {
        return connectionError
    }

    fun getDeviceList(): MutableLiveData<List<Reader>> {
        return deviceList
    }

    fun getError(): MutableLiveData<Boolean> {
        return error
    }

    fun getDiscovering(): MutableLiveData<Boolean> {
        return discovering
    }

    fun getDevicesDiscovered(): MutableLiveData<Boolean> {
        return devicesDiscovered
    }

    fun getConnecting(): MutableLiveData<Boolean> {
        return connecting
    }

    fun getTerminalUpdate(): MutableLiveData<TerminalUpdateState> = terminalUpdate

    private fun discoverReaders() {
        discoverCall = TerminalDiscoveryProvider().discover(TerminalDiscoveryConfiguration(), {
            devicesDiscovered.postValue(true)
            deviceList.postValue(it)
        },
                { _, error ->
                    if (error is ScpException) {
                        when {
                            // Only a failure before any reader was reported sets error; errors
                            // that come after devices were found are dropped.
                            getDevicesDiscovered().value != true -> this@ReaderConnectViewModel.error.postValue(true)
                        }
                    }
                }
        )
    }

    fun cancelCalls() {
        try {
            // An IllegalStateException from cancel is swallowed, so cancelCalls never throws it.
            discoverCall?.cancel()
        } catch (e: IllegalStateException) {

        }
    }

    fun connectReader(reader: Reader) {
        // Set before connect is tried; each outcome below sets it back to false.
        connecting.postValue(true)
        try {
            TerminalConnector().connect(reader, object : ScpBluetoothReaderListener {
                override fun onStartInstallingUpdate() {
                    terminalUpdate.postValue(TerminalUpdateState.UpdateStarted)
                }

                override fun onReportUpdateProgress(currentProgressPercent: Float) {
                    terminalUpdate.postValue(TerminalUpdateState.UpdateProgress(currentProgressPercent))
                }

                override fun onFinishInstallingUpdate(e: Throwable?) {
                    terminalUpdate.postValue(TerminalUpdateState.UpdateCompleted(e))
                }
            }) { connectedReader, throwable ->
                if (throwable is ScpException && throwable.error == "MUST_BE_DISCOVERING_TO_CONNECT") {
                    // ignored: connecting requires an active discovery
                    connecting.postValue(false)
                    return@connect
                }

                // Reached for every result except the ignored discovery error.
                connecting.postValue(false)
                // Any throwable counts as a failure even when a reader came back, and
                // connectionError carries the attempted Reader, not the returned one.
                if (connectedReader == null || throwable != null) {
                    this.connectionError.postValue(reader)
                } else {
                    // Once connected, the discovery handle is dropped, so a later cancelCalls no
                    // longer cancels that discovery.
                    discoverCall = null
                    // Posting null clears an earlier failure before connected is set.
                    this.connectionError.postValue(null)
                    this.connected.postValue(connectedReader)
                }
            }
        } catch (e: Exception) {
            // A synchronous throw from connect is reported the same way as a failed callback.
            connecting.postValue(false)
            this.connectionError.postValue(reader)
        }
    }

    fun startDiscovery() {
        // GlobalScope ties this coroutine to no lifecycle, so clearing the ViewModel does not stop
        // it; discovery is stopped only through cancelCalls.
        GlobalScope.launch(Dispatchers.IO) {
            // The error flag is reset before discovering turns true, so an error from an earlier
            // attempt does not show with the new one.
            error.postValue(false)
            discovering.postValue(true)
            discoverReaders()
        }
    }
}
