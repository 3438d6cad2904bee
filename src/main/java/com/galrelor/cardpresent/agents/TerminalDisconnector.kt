/*
 * Disconnects the shared terminal's current reader, ignoring the reader argument, and clears the
 * terminal's reader once the terminal reports back, whatever the result.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.Disconnector
import com.galrelor.cardpresent.interfaces.Reader

class TerminalDisconnector: Disconnector {
    override fun disconnect(reader: Reader?, completion: (optionalCancelable: Nothing?, optionalError: Throwable?) -> Unit) {
        Configuration.shared.terminal.disconnectTerminalReader { isDisconnected, error ->
            Configuration.shared.terminal.reader = null
            completion(isDisconnected, error)
        }
    }
}
