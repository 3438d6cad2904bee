/*
 * Fetches a token asynchronously, passing a nullable token and nullable error to one callback.
 */
package com.galrelor.cardpresent.interfaces

interface TokenProviderDelegate {

    fun fetchToken(completion: (String?, Throwable?) -> Unit)
}
