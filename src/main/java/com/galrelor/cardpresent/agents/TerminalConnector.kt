/*
 * Connects a given reader through the shared terminal and records the result as the terminal's
 * current reader.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.Connector
import com.galrelor.cardpresent.interfaces.Reader
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener

class TerminalConnector: Connector {
    override fun connect(
        reader: Reader,
        bluetoothReaderListener: ScpBluetoothReaderListener,
        completion: (reader: Reader?, error: Throwable?) -> Unit
    ) {
        Configuration.shared.terminal.connectTerminalReader(reader, bluetoothReaderListener) { readerConnection, error ->
            Configuration.shared.terminal.reader = readerConnection
            // The completion receives the reader that was passed in, not readerConnection, and the
            // terminal's reader is overwritten first, even on error.
            completion(reader, error)
        }
    }
}
