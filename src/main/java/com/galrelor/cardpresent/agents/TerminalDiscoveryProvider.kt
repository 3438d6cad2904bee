/*
 * Starts reader discovery on the shared terminal after disconnecting any reader that is currently
 * connected.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.Cancelable
import com.galrelor.cardpresent.interfaces.ConnectionStatus
import com.galrelor.cardpresent.interfaces.DiscoveryProvider
import com.galrelor.cardpresent.interfaces.Reader

class TerminalDiscoveryProvider: DiscoveryProvider {
    override fun discover(configuration: TerminalDiscoveryConfiguration, incrementalUpdater: (List<Reader>) -> Unit, completion: (optionalCancelable: Nothing?, optionalError: Throwable?) -> Unit): Cancelable {
        if (Configuration.shared.terminal.reader != null && Configuration.shared.terminal.connectStatus == ConnectionStatus.CONNECTED) {
            // The disconnect callback is empty and is not awaited, so discovery starts right away.
            TerminalDisconnector().disconnect(Configuration.shared.terminal.reader) { _, _ ->
            }
        }
        // The caller's updater and completion and the terminal's Cancelable pass through
        // unchanged.
        return Configuration.shared.terminal.discoverTerminalReaders(configuration, incrementalUpdater, completion)
    }
}
