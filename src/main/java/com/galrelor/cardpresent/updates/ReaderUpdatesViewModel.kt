/*
 * Checks the reader for an update and installs it, exposing both through LiveData for the
 * fragment. checkForUpdates publishes the found update, or null, to updates; applyUpdates turns
 * installer callbacks into TerminalUpdateState values on terminalUpdate. Each action runs at most
 * once per ViewModel.
 */
package com.galrelor.cardpresent.updates

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.cardpresent.agents.TerminalUpdater
import com.galrelor.cardpresent.connect.TerminalUpdateState
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener
import com.galrelor.cardpresent.interfaces.Update
import com.galrelor.cardpresent.interfaces.Updater

class ReaderUpdatesViewModel : ViewModel() {
    private val updater: Updater = TerminalUpdater()
    val terminalUpdate = MutableLiveData<TerminalUpdateState>()
    val updates = MutableLiveData<Update?>()
    // Kept with the ViewModel, so a recreated view neither checks nor installs again.
    private var checked = false
    private var applied = false

    fun applyUpdates() {
        if (applied) return
        // Set before calling the updater, so a second call during installation also returns early.
        applied = true
        updater.installUpdate(object : ScpBluetoothReaderListener {
            override fun onStartInstallingUpdate() {
                terminalUpdate.value = TerminalUpdateState.UpdateStarted
            }

            override fun onReportUpdateProgress(progress: Float) {
                terminalUpdate.value =
                    TerminalUpdateState.UpdateProgress(progress)
            }

            override fun onFinishInstallingUpdate(e: Throwable?) {
                terminalUpdate.value =
                    TerminalUpdateState.UpdateCompleted(e)
            }
        })
    }

    fun checkForUpdates() {
        if (checked) return
        checked = true
        // Only the update is published; the throwable is dropped, so observers see just the update
        // value passed in.
        updater.checkForUpdates {update:Update?,throwable:Throwable? -> updates.value = update }
    }
}
