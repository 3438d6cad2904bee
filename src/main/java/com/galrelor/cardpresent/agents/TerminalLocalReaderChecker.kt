/*
 * Answers whether the shared terminal supports a local mobile reader, first initializing that
 * terminal with the supplied context; any exception during initialization makes the answer false
 * rather than propagating.
 */
package com.galrelor.cardpresent.agents

import android.content.Context

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.LocalReaderChecker

import java.security.spec.InvalidKeySpecException

class TerminalLocalReaderChecker(private val context: Context): LocalReaderChecker {

    @Throws(InvalidKeySpecException::class)
    override fun isSupported(): Boolean {

        try {
            Configuration.shared.terminal.initialize(context)
        } catch (e: Exception) {
            return false
        }
        return Configuration.shared.terminal.supportsLocalMobileReader()
    }
}
