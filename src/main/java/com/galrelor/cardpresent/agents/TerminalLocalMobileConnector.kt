/*
 * Connects a local-mobile reader through the shared terminal after initializing it. The private
 * helper stores the result as the terminal's current reader before calling completion.
 */
package com.galrelor.cardpresent.agents

import android.content.Context

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.ConnectionStatus
import com.galrelor.cardpresent.interfaces.DeviceType
import com.galrelor.cardpresent.interfaces.LocalMobileConnector
import com.galrelor.cardpresent.interfaces.Reader

class TerminalLocalMobileConnector(
    private val context: Context
): LocalMobileConnector {

    private fun connectLocalMobileReader(
        configuration: TerminalDiscoveryConfiguration,
        completion: (Reader?, Throwable?) -> Unit
    ) {
        // The terminal's reader is set even when the connection fails and reader is null.
        Configuration.shared.terminal.connectLocalMobileReader(configuration) { reader, error ->
            Configuration.shared.terminal.reader = reader
            completion(reader, error)
        }
    }

    override fun connect(
        configuration: TerminalDiscoveryConfiguration,
        completion: (Reader?, Throwable?) -> Unit
    ) {

        // An initialization failure goes to completion as the error, and nothing is connected.
        try{
            Configuration.shared.terminal.initialize(context)
        }catch (e: Exception) {
            completion(null, e)
            return
        }
        val terminal = Configuration.shared.terminal
        if (terminal.reader != null && terminal.connectStatus == ConnectionStatus.CONNECTED) {
            // An already connected local-mobile reader is returned as it is, without reconnecting.
            if (terminal.reader?.deviceType == DeviceType.LOCAL_MOBILE) {
                completion(terminal.reader!!, null)
                return
            } else {
                // The new connection starts only inside the disconnect callback, so it never
                // overlaps the old reader's disconnect.
                TerminalDisconnector().disconnect(terminal.reader) { _, _ ->
                    connectLocalMobileReader(configuration, completion)
                    return@disconnect
                }
                // This return keeps the connection below from also starting before the disconnect
                // finishes.
                return
            }
        }

        connectLocalMobileReader(configuration, completion)
    }
}
