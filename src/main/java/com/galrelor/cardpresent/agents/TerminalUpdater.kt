/*
 * Checks for and installs reader updates through the shared configuration's terminal; checking
 * reports through a callback, while installing takes an optional Bluetooth reader listener and
 * returns nothing directly.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener
import com.galrelor.cardpresent.interfaces.Update
import com.galrelor.cardpresent.interfaces.Updater

class TerminalUpdater: Updater {
    override fun checkForUpdates(completion: (Update?, Throwable?) -> Unit) {
        Configuration.shared.terminal.checkForTerminalUpdate(completion)
    }

    override fun installUpdate(scpBluetoothReaderListener: ScpBluetoothReaderListener?) {
        Configuration.shared.terminal.installTerminalUpdate(scpBluetoothReaderListener)
    }
}
