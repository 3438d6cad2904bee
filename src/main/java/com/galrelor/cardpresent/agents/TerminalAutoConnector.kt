/*
 * Reconnects automatically to a reader whose title was saved earlier in private shared
 * preferences. autoConnect initializes the shared terminal, returns early when nothing is stored,
 * then runs a discovery with a timeout of 5. It checks each batch of discovered readers for one
 * whose readerTitle equals the stored string, and connects the first match through
 * TerminalConnector. Three local flags, shared by the discovery callback and the connect callback,
 * decide which of them reports the outcome.
 */
package com.galrelor.cardpresent.agents

import android.content.Context
import android.content.SharedPreferences

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.AutoConnector
import com.galrelor.cardpresent.interfaces.Cancelable
import com.galrelor.cardpresent.interfaces.NoOpCancelable
import com.galrelor.cardpresent.interfaces.Reader
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener

class TerminalAutoConnector(
    private val context: Context
): AutoConnector {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    override fun autoConnect(
        scpBluetoothReaderListener: ScpBluetoothReaderListener,
        completion: (Reader?, Throwable?) -> Unit
    ): Cancelable {
        // If initialization throws, the exception is passed to completion and a NoOpCancelable is
        // returned, so discovery never starts.
        try{
            Configuration.shared.terminal.initialize(context)
        }catch (e: Exception) {
            completion(null, e)
            return NoOpCancelable()
        }

        // A null reader with a null error tells the caller there was nothing to reconnect, not
        // that something failed.
        if(!hasStoredReader()) {
            completion(null, null)
            return NoOpCancelable()
        }
        // connected and connecting stop a second connect attempt; discoveryFinished tells the
        // connect callback whether it must report a failure itself.
        var connected = false
        var connecting = false
        var discoveryFinished = false
        return TerminalDiscoveryProvider().discover(
            configuration = TerminalDiscoveryConfiguration(AUTO_CONNECT_DISCOVERY_TIMEOUT),
            incrementalUpdater = { discoveredReaders ->
                if(!connected && !connecting) {
                    // A match requires readerTitle to equal the stored value exactly; a batch with
                    // no match does nothing.
                    discoveredReaders.firstOrNull { it.readerTitle == getStoredReader() }?.let {
                        connecting = true
                        TerminalConnector().connect(
                            reader = it,
                            bluetoothReaderListener = scpBluetoothReaderListener
                        ) { reader, error ->
                            connecting = false
                            if (reader != null && error == null) {
                                connected = true
                                completion(reader, error)
                            } else if (discoveryFinished) {
                                completion(null, error)
                            }
                        }
                    }
                }
            },
            completion = {
                _, error ->
                discoveryFinished = true
                if(!connected && !connecting){
                    // This is skipped while a connect is in flight, because that connect's
                    // callback reports instead; the error may be null when no reader matched.
                    completion(null, error)
                }
            }
        )
    }

    override fun clearStoredReader() {
        // clear() removes every key in this preferences file, not only SERIAL.
        sharedPreferences.edit().clear().apply()
    }

    override fun getStoredReader(): String {
        // The empty default covers the case where nothing is stored.
        return sharedPreferences.getString(SERIAL, "")!!
    }

    override fun hasStoredReader(): Boolean {
        // A missing value and an empty string both count as no stored reader.
        return sharedPreferences.getString(SERIAL, null)?.isNotEmpty() ?: false
    }

    override fun storeReader(serialNumber: String) {
        sharedPreferences.edit().putString(SERIAL, serialNumber).apply()
    }

    companion object {
        const val PREF_NAME = "StripeAutoConnect"
        const val SERIAL = "SerialNumber"
        private const val AUTO_CONNECT_DISCOVERY_TIMEOUT = 5
    }
}
