/*
 * Connects to a given reader and reports the connected reader or an error.
 */
package com.galrelor.cardpresent.interfaces

interface Connector {
    fun connect(reader: Reader, bluetoothReaderListener: ScpBluetoothReaderListener, completion: (Reader?, Throwable?) -> Unit)
}
