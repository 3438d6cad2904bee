package com.galrelor.cardpresent.interfaces

/**
 * A Cancelable whose cancel does nothing, for operations that cannot be stopped.
 */
class NoOpCancelable : Cancelable {
    override fun cancel() { /* no-op */ }
}
