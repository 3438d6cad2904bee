/*
 * Invalidates the token through the shared terminal; the completion's first argument can only be
 * null.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.TokenInvalidator

class TerminalTokenInvalidator: TokenInvalidator {
    override fun invalidate(completion: Function2<Nothing?, Throwable?, Unit>) {
        Configuration.shared.terminal.invalidateToken(completion)
    }
}
