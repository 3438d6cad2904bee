/*
 * Supplies a TerminalType that never holds a reader, always reports NOT_CONNECTED, and answers
 * each callback-based request by invoking the completion synchronously on the caller's thread with
 * both arguments null, so callers see neither a result nor an error. Being a Kotlin object, it is
 * one shared instance, and its only stored state is the Bluetooth listener property, which every
 * holder of NoOpTerminal sees. Methods that return a Cancelable call the completion before
 * returning it, so by the time the caller can cancel, the operation has already finished.
 */
package com.galrelor.cardpresent.adapters.default_

import android.content.Context

import com.galrelor.cardpresent.adapters.stripe.ScpReader
import com.galrelor.cardpresent.agents.TerminalDiscoveryConfiguration
import com.galrelor.cardpresent.config.terminal.TerminalType
import com.galrelor.cardpresent.interfaces.Cancelable
import com.galrelor.cardpresent.interfaces.ConnectionStatus
import com.galrelor.cardpresent.interfaces.NoOpCancelable
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.galrelor.cardpresent.interfaces.PaymentIntentParameters
import com.galrelor.cardpresent.interfaces.Reader
import com.galrelor.cardpresent.interfaces.Refund
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener
import com.galrelor.cardpresent.interfaces.Update

// Terminal that does nothing: every operation completes immediately with null results.
object NoOpTerminal : TerminalType {
    /**
     * The getter always returns null and the setter discards the value, so assigning a reader
     * never changes what is read back.
     */
    override var reader: Reader?
    get(){
        return null
    }
    set(_)= Unit

    /**
     * Fixed value: no connect call here changes it.
     */
    override val connectStatus: ConnectionStatus
        get() = ConnectionStatus.NOT_CONNECTED

    /**
     * The context is ignored, so nothing needs to be called before the other members.
     */
    override fun initialize(context: Context) = Unit

    override fun checkForTerminalUpdate(
        completion: (Update?, Throwable?) -> Unit
    ) {
        // Both null: the caller gets no update object and no error to tell apart.
        completion.invoke(null, null)
    }

    override fun connectLocalMobileReader(
        configuration: TerminalDiscoveryConfiguration,
        completion: (Reader?, Throwable?) -> Unit
    ) {
        completion.invoke(null,null)
    }

    /**
     * Plain stored property on the shared object: connectTerminalReader does not assign it, and a
     * value set by one caller stays for all others.
     */
    override var scpBluetoothReaderListener: ScpBluetoothReaderListener? = null

    override fun connectTerminalReader(
        reader: Reader,
        bluetoothReaderListener: ScpBluetoothReaderListener,
        completion: (Reader?, Throwable?) -> Unit
    ) {
        // The listener argument is neither stored nor called.
        completion.invoke(null, null)
    }

    override fun createTerminalPaymentIntent(
        paymentIntentParams: PaymentIntentParameters,
        completion: (PaymentIntent?, Throwable?) -> Unit
    ) {
        completion.invoke(null, null)
    }

    override fun discoverTerminalReaders(
        configuration: TerminalDiscoveryConfiguration,
        delegate: (List<ScpReader>) -> Unit,
        completion: (Nothing?, Throwable?) -> Unit
    ) : Cancelable {
        // The delegate is never invoked, so no readers are ever reported; the completion runs
        // before the Cancelable is handed back.
        completion.invoke(null, null)
        return NoOpCancelable()
    }

    override fun retrieveTerminalPaymentIntent(
        clientSecret: String,
        completion: (PaymentIntent?, Throwable?) -> Unit
    ) {
        completion.invoke(null, null)
    }

    override fun disconnectTerminalReader(
        completion: (Nothing?, Throwable?) -> Unit
    ) {
        completion.invoke(null, null)
    }

    /**
     * Unlike the other operations there is no completion to call, and the given listener is not
     * invoked.
     */
    override fun installTerminalUpdate(scpBluetoothReaderListener: ScpBluetoothReaderListener?) {
    }

    override fun refundInteracPayment(
        chargeId: String,
        amount: Long,
        currency: String,
        readerListener: ScpBluetoothReaderListener?,
        completion: (Refund?, Throwable?) -> Unit
    ) {
        completion.invoke(null, null)
    }

    override fun collectTerminalPaymentMethod(
        paymentIntent: PaymentIntent,
        readerListener: ScpBluetoothReaderListener?,
        completion: (PaymentIntent?, Throwable?) -> Unit
    ) : Cancelable {
        // Completion is delivered before the caller receives the returned NoOpCancelable, a new
        // instance each call.
        completion.invoke(null,null)
        return NoOpCancelable()
    }

    override fun processTerminalPayment(
        paymentIntent: PaymentIntent,
        completion: (PaymentIntent?, Throwable?) -> Unit
    ) {
        completion.invoke(null, null)
    }

    override fun invalidateToken(completion: (Nothing?, Throwable?) -> Unit) {
        completion(null, null)
    }

    /**
     * Constant false, independent of configuration or state.
     */
    override fun supportsLocalMobileReader(): Boolean = false
}
