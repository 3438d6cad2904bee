/*
 * Disconnects a reader, which may be null, and reports only an error or none.
 */
package com.galrelor.cardpresent.interfaces

interface Disconnector {
    fun disconnect(reader: Reader?, completion: (Nothing?, Throwable?) -> Unit)
}
