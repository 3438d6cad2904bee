package com.galrelor.cardpresent.interfaces

/**
 * Fetches a terminal location string or an error through a callback.
 */
interface TerminalLocationProvider {
    fun fetch(completion: (String?, Throwable?) -> Unit)
}
