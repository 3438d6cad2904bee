/*
 * Checks for an update through a callback, and installs one with an optional reader listener.
 */
package com.galrelor.cardpresent.interfaces

interface Updater {

    fun checkForUpdates(completion: (Update?, Throwable?) -> Unit)

    fun installUpdate(scpBluetoothReaderListener: ScpBluetoothReaderListener?)
}
