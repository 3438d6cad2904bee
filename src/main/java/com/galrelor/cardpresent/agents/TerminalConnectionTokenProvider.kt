/*
 * Supplies connection tokens by forwarding each request to a replaceable delegate, which answers
 * through the completion.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.interfaces.TokenProvider
import com.galrelor.cardpresent.interfaces.TokenProviderDelegate

class TerminalConnectionTokenProvider(var delegate: TokenProviderDelegate): TokenProvider {

    override fun fetchToken(completion: (String?, error: Throwable?) -> Unit) {
        delegate.fetchToken(completion)
    }
}
