package com.galrelor.cardpresent.connect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.k0_2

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

    private val discovering = k0_2<Boolean>()

    private val devicesDiscovered = k0_2<Boolean>()

    private val connecting = k0_2<Boolean>()

    private val error = k0_2<Boolean>()

    private var discoverCall: Cancelable? = null

    private val connected = k0_2<Reader>()

    private val connectionError = k0_2<Reader?>()

    private val deviceList = k0_2<List<Reader>>()

    private val terminalUpdate = k0_2<TerminalUpdateState>()

    fun getConnected(): k0_2<Reader> {
        return connected
    }

    fun getConnectionError(): k0_2<Reader?> {
        return connectionError
    }

    fun getDeviceList(): k0_2<List<Reader>> {
        return deviceList
    }

    fun getError(): k0_2<Boolean> {
        return error
    }

    fun getDiscovering(): k0_2<Boolean> {
        return discovering
    }

    fun getDevicesDiscovered(): k0_2<Boolean> {
        return devicesDiscovered
    }

    fun getConnecting(): k0_2<Boolean> {
        return connecting
    }

    fun getTerminalUpdate(): k0_2<TerminalUpdateState> = terminalUpdate

    private fun discoverReaders() {
        discovering.i(false)
        // The handle is kept so cancelCalls can stop this discovery.
        discoverCall = TerminalDiscoveryProvider().discover(TerminalDiscoveryConfiguration(), {
            devicesDiscovered.i(true)
            deviceList.i(it)
        },
                { _, error ->
                    if (error is ScpException) {
                        when {
                            // Only an ScpException raised before any device was found sets the
                            // error flag. Later ones keep the shown list, and other throwables are
                            // ignored.
                            getDevicesDiscovered().d() != true -> this@ReaderConnectViewModel.error.i(true)
                        }
                    }
                }
        )
    }

    fun cancelCalls() {
        try {
            discoverCall?.cancel()
        } catch (e: IllegalStateException) {

        }
    }

    fun connectReader(reader: Reader) {
        connecting.i(true)
        try {
            TerminalConnector().connect(reader, object : ScpBluetoothReaderListener {
                override fun onStartInstallingUpdate() {
                    terminalUpdate.i(TerminalUpdateState.UpdateStarted)
                }

                override fun onReportUpdateProgress(currentProgressPercent: Float) {
                    terminalUpdate.i(TerminalUpdateState.UpdateProgress(currentProgressPercent))
                }

                override fun onFinishInstallingUpdate(e: Throwable?) {
                    terminalUpdate.i(TerminalUpdateState.UpdateCompleted(e))
                }
            }) { connectedReader, throwable ->
                if (throwable is ScpException && throwable.error == "MUST_BE_DISCOVERING_TO_CONNECT") {
                    // ignored: connecting requires an active discovery
                    return@connect
                }

                // Reached for every result except the ignored discovery error, which leaves
                // connecting set to true.
                connecting.i(false)
                // A null reader without a throwable also counts as failure. The attempted reader
                // is reported so it can be retried.
                if (connectedReader == null || throwable != null) {
                    this.connectionError.i(reader)
                } else {
                    // Dropped on success, so cancelCalls no longer cancels that discovery.
                    discoverCall = null
                    this.connectionError.i(null)
                    this.connected.i(connectedReader)
                }
            }
        } catch (e: Exception) {
            // A synchronous throw from connect is handled like a callback failure.
            connecting.i(false)
            this.connectionError.i(reader)
        }
    }

    fun startDiscovery() {
        GlobalScope.launch(Dispatchers.IO) {
            // Clears any error from an earlier run before discovery restarts.
            error.i(false)
            discovering.i(true)
            discoverReaders()
        }
    }
}
