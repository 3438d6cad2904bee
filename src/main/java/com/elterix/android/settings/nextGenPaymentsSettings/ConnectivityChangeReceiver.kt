package com.elterix.android.settings.nextGenPaymentsSettings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.AppUtils

/**
 * Registered by the reader screen for CONNECTIVITY_CHANGE: passes the network state on to the
 * shared terminal view model, whose observer reconnects the reader or shows the no-internet
 * dialog.
 */
class ConnectivityChangeReceiver(private val fragment: SettingsReaderConnectFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        fragment.getTerminalViewModel().internetConnectionStatus.postValue(AppUtils.isNetworkConnected(context))
    }
}
