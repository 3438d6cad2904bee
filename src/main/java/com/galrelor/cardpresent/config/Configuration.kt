/*
 * Holds one shared configuration: the token and location providers plus the active terminal, which
 * starts as a no-op terminal until configure picks another. Device type and connection status are
 * read from that terminal, with any exception turned into null.
 */
package com.galrelor.cardpresent.config

import com.galrelor.cardpresent.adapters.default_.NoOpTerminal
import com.galrelor.cardpresent.adapters.stripe.ScpTerminal
import com.galrelor.cardpresent.config.terminal.TerminalType
import com.galrelor.cardpresent.interfaces.ConnectionStatus
import com.galrelor.cardpresent.interfaces.DeviceType
import com.galrelor.cardpresent.interfaces.TerminalLocationProvider
import com.galrelor.cardpresent.interfaces.TokenProvider

class Configuration {

    var tokenProvider: TokenProvider? = null
    var terminalLocationProvider: TerminalLocationProvider? = null

    internal var terminal: TerminalType = NoOpTerminal

    fun configure(type: ConfigurationType) {
        when (type) {
            // Only STRIPE swaps the terminal; other types leave the current one unchanged.
            ConfigurationType.STRIPE -> terminal = ScpTerminal()
            else -> {}
        }
    }

    val deviceType: DeviceType?
        get() {
            // Null when no reader is set or reading it throws.
            try {
                val reader = terminal.reader
                return reader?.deviceType
            } catch (e: Exception) {
                return null
            }
        }

    val connectionStatus: ConnectionStatus?
        get() {
            try {
                return terminal.connectStatus
            } catch (e: Exception) {
                return null
            }
        }

    companion object {
        val shared = Configuration()
    }
}
