/*
 * Declares reader disconnection and update events for settings code to handle.
 */
package com.galrelor.cardpresent.settings

interface ReaderSettingsContract {

    fun onReaderDisconnected()

    fun onUpdatesReader()
}
