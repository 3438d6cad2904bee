/*
 * Defines the operations a terminal backend offers; the configuration stores one as its active
 * terminal and the agent classes call through it. Callbacks take a result and a throwable, and
 * where the result type is Nothing? its value can only be null, so only the throwable carries
 * information.
 */
package com.galrelor.cardpresent.config.terminal

import android.content.Context

import com.galrelor.cardpresent.adapters.stripe.ScpReader
import com.galrelor.cardpresent.agents.TerminalDiscoveryConfiguration
import com.galrelor.cardpresent.interfaces.Cancelable
import com.galrelor.cardpresent.interfaces.ConnectionStatus
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.galrelor.cardpresent.interfaces.PaymentIntentParameters
import com.galrelor.cardpresent.interfaces.Reader
import com.galrelor.cardpresent.interfaces.Refund
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener
import com.galrelor.cardpresent.interfaces.Update

import java.security.spec.InvalidKeySpecException

interface TerminalType {

    /**
     * Current reader, null when none is set; Configuration reads its deviceType.
     */
    var reader: Reader?

    var scpBluetoothReaderListener: ScpBluetoothReaderListener?

    fun initialize(context: Context)

    val connectStatus: ConnectionStatus
    /**
     * TerminalLocalReaderChecker calls this only after initialize succeeds, and declares the same
     * exception.
     */
    @Throws(InvalidKeySpecException::class)
    fun supportsLocalMobileReader(): Boolean
    fun connectLocalMobileReader(
        configuration: TerminalDiscoveryConfiguration,
        completion: (Reader?, Throwable?) -> Unit
    )

    fun connectTerminalReader(
        reader: Reader,
        bluetoothReaderListener: ScpBluetoothReaderListener,
        completion: (Reader?, Throwable?) -> Unit
    )

    /**
     * Found readers arrive through delegate as lists of ScpReader, separately from completion,
     * which gives a null result or an error; the caller receives a Cancelable.
     */
    fun discoverTerminalReaders(
        configuration: TerminalDiscoveryConfiguration,
        delegate: (List<ScpReader>) -> Unit,
        completion: (Nothing?, Throwable?) -> Unit
    ): Cancelable

    fun disconnectTerminalReader(completion: (Nothing?, Throwable?) -> Unit)

    fun createTerminalPaymentIntent(
        paymentIntentParams: PaymentIntentParameters,
        completion: (PaymentIntent?, Throwable?) -> Unit
    )

    fun checkForTerminalUpdate(completion: (Update?, Throwable?) -> Unit)

    fun installTerminalUpdate(scpBluetoothReaderListener: ScpBluetoothReaderListener?)

    fun invalidateToken(completion: (Nothing?, Throwable?) -> Unit)

    fun retrieveTerminalPaymentIntent(
        clientSecret: String,
        completion: (PaymentIntent?, Throwable?) -> Unit
    )

    /**
     * Unlike processing, collection returns a Cancelable and accepts an optional reader listener.
     */
    fun collectTerminalPaymentMethod(
        paymentIntent: PaymentIntent,
        readerListener: ScpBluetoothReaderListener?,
        completion: (PaymentIntent?, Throwable?) -> Unit
    ): Cancelable

    fun processTerminalPayment(
        paymentIntent: PaymentIntent,
        completion: (PaymentIntent?, Throwable?) -> Unit
    )

    /**
     * Takes the charge identifier, an amount as a Long and a currency string, reporting a Refund
     * or an error.
     */
    fun refundInteracPayment(
        chargeId: String,
        amount: Long,
        currency: String,
        readerListener: ScpBluetoothReaderListener?,
        completion: (Refund?, Throwable?) -> Unit
    )
}
