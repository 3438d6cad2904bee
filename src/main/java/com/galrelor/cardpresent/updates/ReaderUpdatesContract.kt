/*
 * Callbacks through which the update screen tells its host how it ended.
 */
package com.galrelor.cardpresent.updates

interface ReaderUpdatesContract {
    fun onFinishedWithUpdates()
    fun onFinishedWithNoUpdates()
}
