package com.galrelor.cardpresent.interfaces

/**
 * Invalidates a token, reporting only an error or none.
 */
interface TokenInvalidator {
    fun invalidate(completion: (Nothing?, Throwable?) -> Unit)
}
