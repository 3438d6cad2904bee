/*
 * Callback through which an implementer is told that a Reader connected.
 */
package com.galrelor.cardpresent.connect

import com.galrelor.cardpresent.interfaces.Reader

interface ReaderConnectContract {
    fun onReaderConnected(reader: Reader)
}
