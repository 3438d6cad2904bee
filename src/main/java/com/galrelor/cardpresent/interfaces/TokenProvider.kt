package com.galrelor.cardpresent.interfaces

/**
 * Fetches a token string or an error through a callback.
 */
interface TokenProvider {
    fun fetchToken(completion: (String?, Throwable?) -> Unit)
}
