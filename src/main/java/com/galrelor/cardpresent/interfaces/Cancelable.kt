package com.galrelor.cardpresent.interfaces

/**
 * Stops a running terminal operation (discovery, auto-connect, collecting a card).
 */
interface Cancelable {
    fun cancel()
}
