// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls. It acts as one simulated Bluetooth card reader (a BBPOS Chipper
// 2X): discovery finds it, it connects after a connection token has been fetched, installs the
// update it requires, reports its battery and an optional update, installs that, collects a card
// for the amount of the payment intent and confirms it into a charge, and refunds Interac
// payments. No Stripe server is reached; every callback runs on the main thread, after a short
// delay as a reader would take.
package com.stripe.stripeterminal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.callable.ReaderListener
import com.stripe.stripeterminal.external.callable.RefundCallback
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.CardPresentDetails
import com.stripe.stripeterminal.external.models.Charge
import com.stripe.stripeterminal.external.models.CollectConfiguration
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.PaymentIntentStatus
import com.stripe.stripeterminal.external.models.PaymentMethodDetails
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderInputOptions.ReaderInputOption
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate.UpdateTimeEstimate
import com.stripe.stripeterminal.external.models.ReaderSupportResult
import com.stripe.stripeterminal.external.models.ReceiptDetails
import com.stripe.stripeterminal.external.models.Refund
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.TerminalErrorCode
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.log.LogLevel

/**
 * Simulates the Terminal facade over one reader, with all mutable state touched on the main
 * thread: every call except supportsReadersOfType posts its work to the main Handler. Discovery,
 * card reads and refund reads run as Operation objects, and ending one removes its pending delayed
 * steps, so a timeout or read never fires after a cancel. Connecting needs a running discovery and
 * a connection token, and collecting needs a connected, idle reader. confirmRefund uses the
 * parameters stored by the last collectRefundPaymentMethod. Intents are cached by client secret,
 * and confirming one replaces every cached entry with that id.
 */
class Terminal private constructor(
    private val tokenProvider: ConnectionTokenProvider,
    private val terminalListener: TerminalListener,
) {
    private val main = Handler(Looper.getMainLooper())

    /** The simulated device: its serial, firmware, battery and the updates it still has to take. */
    private val device = SimulatedReader()

    private var token: String? = null
    private var discovery: Operation? = null
    private var busy: Operation? = null
    private var readerListener: ReaderListener? = null
    private var refundCollected: RefundParameters? = null
    private var count = 0
    private val paymentIntents = mutableMapOf<String, PaymentIntent>()

    @Volatile
    var connectionStatus = ConnectionStatus.NOT_CONNECTED
        private set

    @Volatile
    var connectedReader: Reader? = null
        private set

    @Volatile
    var paymentStatus = PaymentStatus.NOT_READY
        private set

    fun discoverReaders(
        config: DiscoveryConfiguration,
        discoveryListener: DiscoveryListener,
        callback: Callback,
    ): Cancelable {
        val op = Operation(onEnd = { if (discovery === it) discovery = null }, onSuccess = callback::onSuccess, onFailure = callback::onFailure)
        main.post {
            when {
                // Any discovery other than Bluetooth fails here, unlike the Stripe SDK, which also
                // discovers internet readers among others.
                config !is DiscoveryConfiguration.BluetoothDiscoveryConfiguration ->
                    op.fail(TerminalErrorCode.LOCAL_MOBILE_UNSUPPORTED_DEVICE, "This device cannot act as a reader")
                connectionStatus != ConnectionStatus.NOT_CONNECTED ->
                    op.fail(TerminalErrorCode.ALREADY_CONNECTED_TO_READER, "Already connected to a reader")
                discovery != null -> op.fail(TerminalErrorCode.READER_BUSY, "Discovery is already running")
                else -> {
                    discovery = op
                    op.after(FIND_MS) { discoveryListener.onUpdateDiscoveredReaders(listOf(device.asReader())) }
                    if (config.timeout > 0) {
                        op.after(config.timeout * 1000L) {
                            op.fail(TerminalErrorCode.BLUETOOTH_SCAN_TIMED_OUT, "No reader was connected before the scan timed out")
                        }
                    }
                }
            }
        }
        return op
    }

    fun connectBluetoothReader(
        reader: Reader,
        config: ConnectionConfiguration.BluetoothConnectionConfiguration,
        listener: ReaderListener,
        connectionCallback: ReaderCallback,
    ) {
        main.post {
            val failure = when {
                discovery == null -> TerminalErrorCode.MUST_BE_DISCOVERING_TO_CONNECT
                connectionStatus != ConnectionStatus.NOT_CONNECTED -> TerminalErrorCode.ALREADY_CONNECTED_TO_READER
                reader.serialNumber != device.serial -> TerminalErrorCode.NOT_CONNECTED_TO_READER
                else -> null
            }
            if (failure != null) {
                connectionCallback.onFailure(TerminalException(failure, "Cannot connect to ${reader.serialNumber}: $failure"))
                return@post
            }
            changeStatus(ConnectionStatus.CONNECTING)
            fetchToken { error ->
                if (error != null) {
                    changeStatus(ConnectionStatus.NOT_CONNECTED)
                    connectionCallback.onFailure(error)
                    return@fetchToken
                }
                // Discovery ends once a reader is being connected.
                discovery?.succeed()
                readerListener = listener
                main.postDelayed({
                    val required = device.pendingUpdate?.takeIf { it.isRequired }
                    if (required == null) {
                        connected(config.locationId, connectionCallback)
                    } else {
                        install(required, listener) { connected(config.locationId, connectionCallback) }
                    }
                }, CONNECT_MS)
            }
        }
    }

    fun connectLocalMobileReader(
        reader: Reader,
        config: ConnectionConfiguration.LocalMobileConnectionConfiguration,
        connectionCallback: ReaderCallback,
    ) {
        // Tap to Pay on the phone always fails in this stub, while the SDK connects it on a device
        // that supports it.
        main.post {
            connectionCallback.onFailure(
                TerminalException(TerminalErrorCode.LOCAL_MOBILE_UNSUPPORTED_DEVICE, "This device cannot act as a reader")
            )
        }
    }

    /**
     * The discovery configuration is ignored, and every type but COTS_DEVICE is reported as
     * Supported, whereas the SDK checks the reader type against the discovery method.
     */
    fun supportsReadersOfType(deviceType: DeviceType, discoveryConfiguration: DiscoveryConfiguration): ReaderSupportResult =
        if (deviceType == DeviceType.COTS_DEVICE) {
            ReaderSupportResult.NotSupported(
                TerminalException(TerminalErrorCode.LOCAL_MOBILE_UNSUPPORTED_DEVICE, "This device cannot act as a reader")
            )
        } else {
            ReaderSupportResult.Supported
        }

    fun disconnectReader(callback: Callback) {
        main.post {
            if (connectedReader == null) {
                callback.onFailure(TerminalException(TerminalErrorCode.NOT_CONNECTED_TO_READER, "No reader is connected"))
                return@post
            }
            busy?.fail(TerminalErrorCode.CANCELED, "The reader was disconnected")
            connectedReader = null
            readerListener = null
            paymentStatus = PaymentStatus.NOT_READY
            changeStatus(ConnectionStatus.NOT_CONNECTED)
            callback.onSuccess()
        }
    }

    fun installAvailableUpdate() {
        main.post {
            val update = connectedReader?.availableUpdate ?: return@post
            val listener = readerListener ?: return@post
            install(update, listener) {}
        }
    }

    fun clearCachedCredentials() {
        main.post { token = null }
    }

    fun createPaymentIntent(params: PaymentIntentParameters, callback: PaymentIntentCallback) {
        main.post {
            fetchToken { error ->
                if (error != null) {
                    callback.onFailure(error)
                } else {
                    main.postDelayed({
                        val intent = PaymentIntent("pi_sim_${++count}", params.amount, params.currency, PaymentIntentStatus.REQUIRES_PAYMENT_METHOD)
                        paymentIntents["${intent.id}_secret_${params.amount}"] = intent
                        callback.onSuccess(intent)
                    }, API_MS)
                }
            }
        }
    }

    /**
     * A client secret this terminal did not make comes from the merchant's server, which writes it
     * as `<intent id>_secret_<amount in minor units>`; the amount is read from there.
     */
    fun retrievePaymentIntent(clientSecret: String, callback: PaymentIntentCallback) {
        main.post {
            fetchToken { error ->
                if (error != null) {
                    callback.onFailure(error)
                } else {
                    main.postDelayed({
                        // The SDK fetches the intent from Stripe, but here an unknown secret
                        // becomes a new intent in "usd". The amount falls back to 0 when the text
                        // after _secret_ is not a number, so pi_1_secret_abc gives id pi_1 and
                        // amount 0.
                        val intent = paymentIntents.getOrPut(clientSecret) {
                            PaymentIntent(
                                clientSecret.substringBefore("_secret_"),
                                clientSecret.substringAfter("_secret_", "").toLongOrNull() ?: 0L,
                                "usd",
                                PaymentIntentStatus.REQUIRES_PAYMENT_METHOD,
                            )
                        }
                        callback.onSuccess(intent)
                    }, API_MS)
                }
            }
        }
    }

    fun collectPaymentMethod(
        paymentIntent: PaymentIntent,
        callback: PaymentIntentCallback,
        config: CollectConfiguration,
    ): Cancelable {
        val op = Operation(
            onEnd = { if (busy === it) busy = null; if (connectedReader != null) changePaymentStatus(PaymentStatus.READY) },
            onFailure = callback::onFailure,
        )
        // config is never read, unlike in the SDK, which applies its collect options. The read
        // succeeds after CARD_MS unless the operation has ended first.
        main.post {
            if (startReading(op)) {
                op.after(CARD_MS) {
                    // The card is inserted and read, then taken out.
                    readerListener?.onRequestReaderDisplayMessage(ReaderDisplayMessage.REMOVE_CARD)
                    val collected = PaymentIntent(paymentIntent.id, paymentIntent.amount, paymentIntent.currency, PaymentIntentStatus.REQUIRES_CONFIRMATION)
                    op.succeed { callback.onSuccess(collected) }
                }
            }
        }
        return op
    }

    fun confirmPaymentIntent(paymentIntent: PaymentIntent, callback: PaymentIntentCallback) {
        main.post {
            if (paymentIntent.status != PaymentIntentStatus.REQUIRES_CONFIRMATION) {
                callback.onFailure(TerminalException(TerminalErrorCode.STRIPE_API_ERROR, "The payment intent has no payment method to confirm"))
                return@post
            }
            changePaymentStatus(PaymentStatus.PROCESSING)
            main.postDelayed({
                // The card details are fixed rather than read from a card. The authorization code
                // is 100000 plus (count × 7919) mod 900000, so a count of 3 gives "123757".
                val charge = Charge(
                    "ch_sim_${++count}", paymentIntent.amount, paymentIntent.currency, "succeeded",
                    PaymentMethodDetails(
                        CardPresentDetails(
                            brand = device.card.brand,
                            last4 = device.card.last4,
                            readMethod = "contact_emv",
                            receiptDetails = ReceiptDetails(authorizationCode = "%06d".format(100000 + count * 7919 % 900000), cvm = "signature"),
                            wallet = null,
                        )
                    ),
                )
                val confirmed = PaymentIntent(paymentIntent.id, paymentIntent.amount, paymentIntent.currency, PaymentIntentStatus.SUCCEEDED, listOf(charge))
                paymentIntents.entries.filter { it.value.id == paymentIntent.id }.forEach { it.setValue(confirmed) }
                changePaymentStatus(if (connectedReader != null) PaymentStatus.READY else PaymentStatus.NOT_READY)
                callback.onSuccess(confirmed)
            }, API_MS)
        }
    }

    fun collectRefundPaymentMethod(refundParameters: RefundParameters, callback: Callback): Cancelable {
        val op = Operation(
            onEnd = { if (busy === it) busy = null; if (connectedReader != null) changePaymentStatus(PaymentStatus.READY) },
            onSuccess = callback::onSuccess,
            onFailure = callback::onFailure,
        )
        main.post {
            if (startReading(op)) {
                op.after(CARD_MS) {
                    readerListener?.onRequestReaderDisplayMessage(ReaderDisplayMessage.REMOVE_CARD)
                    refundCollected = refundParameters
                    op.succeed()
                }
            }
        }
        return op
    }

    fun confirmRefund(callback: RefundCallback) {
        main.post {
            val params = refundCollected
            if (params == null) {
                callback.onFailure(TerminalException(TerminalErrorCode.STRIPE_API_ERROR, "No refund payment method was collected"))
                return@post
            }
            refundCollected = null
            main.postDelayed({
                callback.onSuccess(Refund("re_sim_${++count}", params.chargeId, params.amount, params.currency, "succeeded"))
            }, API_MS)
        }
    }

    /** Starts reading a card for [op]; fails it when no reader is connected or the reader is busy. */
    private fun startReading(op: Operation): Boolean {
        when {
            connectedReader == null -> op.fail(TerminalErrorCode.NOT_CONNECTED_TO_READER, "No reader is connected")
            busy != null -> op.fail(TerminalErrorCode.READER_BUSY, "The reader is busy")
            else -> {
                busy = op
                changePaymentStatus(PaymentStatus.WAITING_FOR_INPUT)
                readerListener?.onRequestReaderInput(
                    ReaderInputOptions(listOf(ReaderInputOption.SWIPE, ReaderInputOption.INSERT, ReaderInputOption.TAP))
                )
                readerListener?.onRequestReaderDisplayMessage(ReaderDisplayMessage.INSERT_OR_SWIPE_CARD)
                return true
            }
        }
        return false
    }

    private fun connected(locationId: String, callback: ReaderCallback) {
        val reader = device.asReader(locationId)
        connectedReader = reader
        changeStatus(ConnectionStatus.CONNECTED)
        changePaymentStatus(PaymentStatus.READY)
        callback.onSuccess(reader)
    }

    private fun install(update: ReaderSoftwareUpdate, listener: ReaderListener, then: () -> Unit) {
        listener.onStartInstallingUpdate(update, null)
        for (step in 1..UPDATE_STEPS) {
            main.postDelayed({ listener.onReportReaderSoftwareUpdateProgress(step.toFloat() / UPDATE_STEPS) }, step * UPDATE_STEP_MS)
        }
        main.postDelayed({
            device.take(update)
            connectedReader = connectedReader?.let { device.asReader(it.locationId) }
            listener.onFinishInstallingUpdate(update, null)
            then()
        }, (UPDATE_STEPS + 1) * UPDATE_STEP_MS)
    }

    /** Runs [then] on the main thread with a connection token at hand, fetching one when none is cached. */
    private fun fetchToken(then: (TerminalException?) -> Unit) {
        if (token != null) {
            then(null)
            return
        }
        tokenProvider.fetchConnectionToken(object : ConnectionTokenCallback {
            override fun onSuccess(token: String) {
                main.post {
                    this@Terminal.token = token
                    then(null)
                }
            }

            override fun onFailure(e: ConnectionTokenException) {
                main.post {
                    then(TerminalException(TerminalErrorCode.CONNECTION_TOKEN_PROVIDER_ERROR, e.message ?: "No connection token", e))
                }
            }
        })
    }

    private fun changeStatus(status: ConnectionStatus) {
        connectionStatus = status
        terminalListener.onConnectionStatusChange(status)
    }

    private fun changePaymentStatus(status: PaymentStatus) {
        if (paymentStatus != status) {
            paymentStatus = status
            terminalListener.onPaymentStatusChange(status)
        }
    }

    /**
     * One running operation (discovery, collecting a card). Its steps are posted to the main thread;
     * ending it, by success, failure or cancel, drops the steps still waiting.
     */
    private inner class Operation(
        private val onEnd: (Operation) -> Unit,
        private val onSuccess: () -> Unit = {},
        private val onFailure: (TerminalException) -> Unit,
    ) : Cancelable {
        private val steps = mutableListOf<Runnable>()

        @Volatile
        override var isCompleted = false
            private set

        fun after(delayMs: Long, block: () -> Unit) {
            val step = object : Runnable {
                override fun run() {
                    steps.remove(this)
                    if (!isCompleted) block()
                }
            }
            steps += step
            main.postDelayed(step, delayMs)
        }

        private fun end() {
            isCompleted = true
            steps.forEach(main::removeCallbacks)
            steps.clear()
            onEnd(this)
        }

        fun succeed(result: () -> Unit = onSuccess) {
            if (isCompleted) return
            end()
            result()
        }

        fun fail(code: TerminalErrorCode, message: String) {
            if (isCompleted) return
            end()
            onFailure(TerminalException(code, message))
        }

        override fun cancel(callback: Callback) {
            main.post {
                if (isCompleted) {
                    callback.onFailure(TerminalException(TerminalErrorCode.CANCEL_FAILED, "The operation has already completed"))
                } else {
                    fail(TerminalErrorCode.CANCELED, "The operation was canceled")
                    callback.onSuccess()
                }
            }
        }
    }

    /** The one reader within reach. Its state outlives connections, as a real device's would. */
    private class SimulatedReader {
        val serial = "CHB204909005931"
        var version = "1.00.03.34-SZZZ_Generic_v45-300001"
        val battery = 0.82f
        val card = SimulatedCard("visa", "4242")
        private val updates = mutableListOf(
            ReaderSoftwareUpdate("1.00.03.38-SZZZ_Generic_v45-300002", UpdateTimeEstimate.ONE_TO_TWO_MINUTES, isRequired = true),
            ReaderSoftwareUpdate("1.00.04.01-SZZZ_Generic_v46-300001", UpdateTimeEstimate.LESS_THAN_ONE_MINUTE, isRequired = false),
        )

        val pendingUpdate: ReaderSoftwareUpdate?
            get() = updates.firstOrNull()

        fun take(update: ReaderSoftwareUpdate) {
            version = update.version
            updates.remove(update)
        }

        fun asReader(locationId: String? = null) =
            Reader(DeviceType.CHIPPER_2X, serial, version, battery, pendingUpdate, locationId)
    }

    private class SimulatedCard(val brand: String, val last4: String)

    companion object {
        private const val FIND_MS = 1_000L
        private const val CONNECT_MS = 1_000L
        private const val UPDATE_STEPS = 4
        private const val UPDATE_STEP_MS = 500L
        private const val CARD_MS = 2_000L
        private const val API_MS = 500L

        @Volatile
        private var instance: Terminal? = null

        /**
         * context and logLevel are ignored, unlike in the SDK, which sets its logging from the
         * level. A later call returns the first instance and keeps its original provider and
         * listener.
         */
        @JvmStatic
        fun initTerminal(
            context: Context,
            logLevel: LogLevel,
            tokenProvider: ConnectionTokenProvider,
            listener: TerminalListener,
        ): Terminal = instance ?: Terminal(tokenProvider, listener).also { instance = it }

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): Terminal =
            instance ?: throw IllegalStateException("initTerminal must be called before attempting to get the instance")
    }
}
