package com.galrelor.cardpresent.interfaces

/**
 * Reader callbacks for input requests, display messages and update progress. Every method has an
 * empty default, so implementers override only the ones they need.
 */
interface ScpBluetoothReaderListener {
    fun onRequestReaderInput(options: String) {}
    fun onRequestReaderDisplayMessage(message: TerminalDisplayMessage) {}
    fun onStartInstallingUpdate() {}
    fun onReportUpdateProgress(progress: Float) {}
    fun onFinishInstallingUpdate(e: Throwable?) {}
}
