/*
 * Connects automatically through a completion callback returning a Cancelable, and keeps one
 * reader serial number that can be stored, read back, checked and cleared.
 */
package com.galrelor.cardpresent.interfaces

interface AutoConnector {
    fun autoConnect(scpBluetoothReaderListener: ScpBluetoothReaderListener, completion: (Reader?, Throwable?) -> Unit): Cancelable
    fun storeReader(serialNumber: String)
    fun getStoredReader(): String
    fun hasStoredReader():Boolean
    fun clearStoredReader()
}
