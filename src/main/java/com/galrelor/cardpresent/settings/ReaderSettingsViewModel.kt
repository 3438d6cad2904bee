/*
 * Holds reader state for the settings screen. connectedReader is seeded once from the shared
 * terminal when the view model is constructed, and batteryLevel is derived from it. updates and
 * disconnected are filled by updater and disconnector callbacks. postValue is used, so these
 * callbacks may run on any thread.
 */
package com.galrelor.cardpresent.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.galrelor.cardpresent.adapters.stripe.ScpException
import com.galrelor.cardpresent.agents.TerminalDisconnector
import com.galrelor.cardpresent.agents.TerminalUpdater
import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.Reader
import com.galrelor.cardpresent.interfaces.Update
import com.galrelor.cardpresent.interfaces.Updater

internal class ReaderSettingsViewModel : ViewModel() {

    val connectedReader = MutableLiveData<Reader>()
    val disconnected = MutableLiveData<Boolean>()
    val updates = MutableLiveData<Update?>()
    /**
     * The fractional level is scaled and truncated, e.g. 0.876 gives 87; a null reader or level
     * gives null.
     */
    val batteryLevel: LiveData<BatteryLevel?> =
        connectedReader.map { reader -> reader?.batteryLifeLevel?.let { BatteryLevel.newInstance((it * 100).toInt()) } }

    private val updater: Updater = TerminalUpdater()

    init {
        connectedReader.postValue(Configuration.shared.terminal.reader)
    }

    fun checkForReaderUpdate() {
        // The error is not examined; the update is posted as passed, and null hides the update
        // rows.
        updater.checkForUpdates { update: Update?, error: Throwable? ->
            updates.postValue(update)
        }
    }

    fun disconnectReader() {
        TerminalDisconnector().disconnect(Configuration.shared.terminal.reader) { v, e ->
            disconnected.postValue(e == null || (e as? ScpException)?.error == "NOT_CONNECTED_TO_READER")
        }
    }
}
