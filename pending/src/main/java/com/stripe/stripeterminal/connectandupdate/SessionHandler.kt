package com.stripe.stripeterminal.connectandupdate

import com.stripe.core.hardware.ReaderController

/**
 * On entering [ConnectAndUpdateState.EMPTY], starts a reader session for the device
 * stored in the data object's ConnectionSummary, if there is one.
 */
class SessionHandler(private val readerController: ReaderController) : ConnectAndUpdateStateHandler() {
    override fun onEnter(data: ConnectAndUpdateApplicationData?, state: ConnectAndUpdateState) {
        if (state == ConnectAndUpdateState.EMPTY) {
            // Nothing starts when the data, its summary or its device is null. Other states never
            // start a session.
            data?.connectionSummary?.device?.let { device ->
                readerController.startSession(device)
            }
        }
    }
}
