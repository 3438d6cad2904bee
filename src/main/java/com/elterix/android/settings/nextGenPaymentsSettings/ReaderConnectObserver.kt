/*
 * Reacts to Boolean values from a LiveData and decides which screen the owning settings fragment
 * shows. Mode 0 acts only when the reader status is true and the network is up. It then sends the
 * user to reader settings, to auto-connect, or to discovery. Other modes act on internet status.
 * When the internet is back, they close the no-internet dialog and pick the same kind of screen.
 * When it is lost, they show the dialog.
 */
package com.elterix.android.settings.nextGenPaymentsSettings

import androidx.lifecycle.Observer
import app.util.AppUtils
import com.elterix.android.orders.posDesignFlow.payment.displayNoInternetDialog
import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.ConnectionStatus

// mode 0 reacts to the reader connection status, any other mode to the internet connection status
class ReaderConnectObserver(val owner: SettingsReaderConnectFragment, val mode: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val connected = (value as Boolean)
        when (mode) {
            0 -> {
                // When the status is false or the network is down, mode 0 does nothing.
                if (connected && AppUtils.isNetworkConnected(owner.requireContext())) {
                    owner.getTerminalViewModel().initTerminal()
                    if (owner.autoConnectorLazy.value.hasStoredReader()) {
                        if (Configuration.shared.connectionStatus == ConnectionStatus.CONNECTED) {
                            owner.showReaderSettings()
                        } else {
                            owner.autoConnect()
                        }
                    } else {
                        owner.showDiscoveryFragment()
                    }
                }
            }
            else -> {
                if (connected) {
                    owner.noInternetDialog?.dismiss()
                    owner.getTerminalViewModel().initTerminal()
                    if (Configuration.shared.connectionStatus == ConnectionStatus.CONNECTED) {
                        // Posting true wakes the mode-0 observer on connectionStatus. That
                        // observer checks the network again and then shows reader settings,
                        // because the status is CONNECTED.
                        owner.getTerminalViewModel().connectionStatus.postValue(true)
                    } else {
                        if (owner.autoConnectorLazy.value.hasStoredReader()) {
                            owner.autoConnect()
                        } else {
                            owner.showDiscoveryFragment()
                        }
                    }
                } else {
                    // The dialog is kept on the owner so the next true value can dismiss it.
                    owner.noInternetDialog = owner.displayNoInternetDialog(owner.noInternetDialog)
                }
            }
        }
    }
}
