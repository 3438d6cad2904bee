package com.galrelor.cardpresent.interfaces

import java.security.spec.InvalidKeySpecException

/**
 * Checks whether local reading is supported; isSupported may throw InvalidKeySpecException.
 */
interface LocalReaderChecker {
    @Throws(InvalidKeySpecException::class)
    fun isSupported(): Boolean
}
