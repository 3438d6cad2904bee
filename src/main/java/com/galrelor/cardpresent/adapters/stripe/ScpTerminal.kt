/*
 * Adapts the Stripe Terminal SDK singleton to the app's TerminalType interface. It wraps SDK
 * models in Scp types and turns each SDK TerminalException into an ScpException before handing it
 * to a (value, error) completion lambda. Every method works through Terminal.getInstance(), so
 * initialize has to run first; only invalidateToken checks Terminal.isInitialized() itself. Reader
 * events raised during a Bluetooth connection are forwarded to the shared
 * scpBluetoothReaderListener field, which other methods may replace, so events go to whichever
 * listener was stored last. Location ids for connections come from
 * Configuration.shared.terminalLocationProvider, and connection tokens come from
 * Configuration.shared.tokenProvider.
 */
package com.galrelor.cardpresent.adapters.stripe

import android.annotation.SuppressLint
import android.content.Context

import com.galrelor.cardpresent.agents.TerminalDiscoveryConfiguration
import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.config.terminal.TerminalType
import com.galrelor.cardpresent.interfaces.Cancelable
import com.galrelor.cardpresent.interfaces.ConnectionStatus
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.galrelor.cardpresent.interfaces.PaymentIntentParameters
import com.galrelor.cardpresent.interfaces.Reader
import com.galrelor.cardpresent.interfaces.Refund
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener
import com.galrelor.cardpresent.interfaces.Update
import com.galrelor.cardpresent.interfaces.toTerminalMessage
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.callable.ReaderListener
import com.stripe.stripeterminal.external.callable.RefundCallback
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.CollectConfiguration
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.log.LogLevel

import java.security.spec.InvalidKeySpecException

class ScpTerminal : TerminalType {
    /**
     * Reports the connected reader's pending software update wrapped in ScpUpdate, or (null, null)
     * when there is none. When no reader is connected, the safe call skips the whole block and
     * completion is not invoked.
     */
    override fun checkForTerminalUpdate(completion: (Update?, Throwable?) -> Unit) {
        Terminal.getInstance().connectedReader?.apply {
            if (availableUpdate != null) {
                completion(availableUpdate?.let { ScpUpdate(it) }, null)
            } else {
                completion(null, null)
            }
        }
    }

    /**
     * Accepts only an ScpPaymentIntent and throws IllegalArgumentException synchronously for any
     * other type, before calling the SDK. A null readerListener keeps the previously stored
     * listener, while a non-null one replaces it.
     */
    override fun collectTerminalPaymentMethod(
        paymentIntent: PaymentIntent,
        readerListener: ScpBluetoothReaderListener?,
        completion: (PaymentIntent?, Throwable?) -> Unit
    ): Cancelable {
        if (paymentIntent !is ScpPaymentIntent) {
            throw IllegalArgumentException()
        } else if (readerListener != null) {
            scpBluetoothReaderListener = readerListener
        }
        // Tipping is always skipped through the CollectConfiguration. The SDK's cancelable is
        // wrapped so the caller can abort collection while the reader waits for a card.
        val sdkCancelable =
            Terminal.getInstance().collectPaymentMethod(paymentIntent.paymentIntent,
                object : PaymentIntentCallback {
                    override fun onFailure(e: TerminalException) {
                        completion(null, ScpException(e))
                    }

                    override fun onSuccess(paymentIntent: com.stripe.stripeterminal.external.models.PaymentIntent) {
                        completion(ScpPaymentIntent(paymentIntent), null)
                    }
                },
                CollectConfiguration.Builder().skipTipping(true).build())

        return ScpCancelable(sdkCancelable)
    }

    /**
     * Runs discovery and connection in one call: each non-empty discovery update fetches a
     * location and connects to the first reader in that list. The configuration argument is not
     * read. Completion fires only from the connect callback or from a discovery failure.
     */
    @SuppressLint("MissingPermission")
    override fun connectLocalMobileReader(
        configuration: TerminalDiscoveryConfiguration,
        completion: (Reader?, Throwable?) -> Unit
    ) {
        val scpDiscoveryConfiguration = DiscoveryConfiguration.LocalMobileDiscoveryConfiguration(false)
        Terminal.getInstance().discoverReaders(
            scpDiscoveryConfiguration,
            object : DiscoveryListener {
                override fun onUpdateDiscoveredReaders(readers: List<com.stripe.stripeterminal.external.models.Reader>) {
                    // Empty updates are ignored so that discovery keeps running. Each later
                    // non-empty update starts another fetch and connection attempt.
                    if (readers.isEmpty()) {
                        return
                    } // connect to the first discovered reader

                    // When no location provider is configured, nothing further happens and
                    // completion is never called.
                    Configuration.shared.terminalLocationProvider?.let {
                        it.fetch { s: String?, e: Throwable? ->
                            s.let {
                                // A null location returns from the fetch lambda after reporting e,
                                // or an IllegalStateException when the provider returned neither a
                                // value nor an error.
                                val config = ConnectionConfiguration.LocalMobileConnectionConfiguration(
                                    s ?: return@fetch completion(null, e ?: IllegalStateException())
                                )

                                Terminal.getInstance().connectLocalMobileReader(readers.first(), config,
                                    object : ReaderCallback {
                                        override fun onFailure(e: TerminalException) {
                                            completion(null, ScpException(e))
                                        }

                                        override fun onSuccess(reader: com.stripe.stripeterminal.external.models.Reader) {
                                            completion(ScpReader(reader), null)
                                        }

                                    }
                                )
                            }
                        }
                    }
                }

            },
            object : Callback {
                // A discovery failure is reported directly. The empty onSuccess below leaves the
                // result to the connect callback.
                override fun onFailure(e: TerminalException) {
                    completion(null, ScpException(e))
                }

                override fun onSuccess() {
                }

            }
        )
    }

    /**
     * Requires an ScpReader so that its underlying stripeReader can be passed to the SDK. The
     * given listener always replaces the stored one before connecting, because the ReaderListener
     * below forwards every event to that field.
     */
    override fun connectTerminalReader(
        reader: Reader,
        bluetoothReaderListener: ScpBluetoothReaderListener,
        completion: (Reader?, Throwable?) -> Unit
    ) {
        if (reader !is ScpReader) {
            throw IllegalArgumentException()
        } else {
            scpBluetoothReaderListener = bluetoothReaderListener
        }
        var locationId: String? = null
        // Without a terminalLocationProvider, no connection is attempted and completion is never
        // called.
        Configuration.shared.terminalLocationProvider?.apply {
            fetch { s, e ->
                locationId = s ?: return@fetch completion(null, e ?: IllegalStateException())
                // locationId is non-null here, because the elvis above returns from the lambda
                // when the fetched value is null.
                val config = ConnectionConfiguration.BluetoothConnectionConfiguration(locationId!!)
                Terminal.getInstance().connectBluetoothReader(
                    reader.stripeReader,
                    config,
                    object : ReaderListener {
                        // Only the error is forwarded; a null e means the install finished without
                        // a TerminalException. The ReaderSoftwareUpdate itself is dropped.
                        override fun onFinishInstallingUpdate(
                            update: ReaderSoftwareUpdate?,
                            e: TerminalException?
                        ) {
                            scpBluetoothReaderListener?.onFinishInstallingUpdate(e)
                        }

                        // The progress value is passed through unchanged as the SDK's Float.
                        override fun onReportReaderSoftwareUpdateProgress(progress: Float) {
                            scpBluetoothReaderListener?.onReportUpdateProgress(progress)
                        }

                        // The SDK message is mapped to the app's type by toTerminalMessage before
                        // it reaches the listener.
                        override fun onRequestReaderDisplayMessage(message: ReaderDisplayMessage) {
                            scpBluetoothReaderListener?.onRequestReaderDisplayMessage(
                                message.toTerminalMessage())
                        }

                        // The input options reach the listener only as their toString text, not as
                        // a structured value.
                        override fun onRequestReaderInput(options: ReaderInputOptions) {
                            scpBluetoothReaderListener?.onRequestReaderInput(
                                options.toString())
                        }

                        // The SDK's cancelable for the install is not passed on, so the listener
                        // cannot abort the installation from here.
                        override fun onStartInstallingUpdate(
                            update: ReaderSoftwareUpdate,
                            cancelable: com.stripe.stripeterminal.external.callable.Cancelable?
                        ) {
                            scpBluetoothReaderListener?.onStartInstallingUpdate()
                        }

                    },
                    object : ReaderCallback {
                        override fun onFailure(e: TerminalException) {
                            completion(null, ScpException(e))
                        }

                        override fun onSuccess(reader: com.stripe.stripeterminal.external.models.Reader) {
                            completion(ScpReader(reader), null)
                        }

                    }
                )
            }
        }
    }

    /**
     * Only amount and currency are copied into the SDK builder; no other PaymentIntentParameters
     * fields are set.
     */
    override fun createTerminalPaymentIntent(
        paymentIntentParams: PaymentIntentParameters,
        completion: (PaymentIntent?, Throwable?) -> Unit
    ) {
        Terminal.getInstance().createPaymentIntent(
            com.stripe.stripeterminal.external.models.PaymentIntentParameters.Builder()
                .setAmount(paymentIntentParams.paymentAmount)
                .setCurrency(paymentIntentParams.paymentCurrency)
                .build(),
            object : PaymentIntentCallback {
                override fun onFailure(e: TerminalException) {
                    completion(null, ScpException(e))
                }

                override fun onSuccess(paymentIntent: com.stripe.stripeterminal.external.models.PaymentIntent) {
                    completion(ScpPaymentIntent(paymentIntent), null)
                }
            }
        )
    }

    /**
     * On success, completion receives (null, null), since there is no value to return for a
     * disconnect.
     */
    override fun disconnectTerminalReader(completion: (Nothing?, Throwable?) -> Unit) {
        Terminal.getInstance().disconnectReader(
            object : Callback {
                override fun onFailure(e: TerminalException) {
                    completion(null, ScpException(e))
                }

                override fun onSuccess() {
                    completion(null, null)
                }
            }
        )
    }

    /**
     * Bluetooth discovery that streams results: delegate receives the full mapped reader list on
     * every SDK update. Completion is called only on failure, and the returned Cancelable stops
     * discovery.
     */
    @SuppressLint("MissingPermission")
    override fun discoverTerminalReaders(
        configuration: TerminalDiscoveryConfiguration,
        delegate: (List<ScpReader>) -> Unit,
        completion: (Nothing?, Throwable?) -> Unit
    ): Cancelable {
        // Falls back to defaultTimeout when the caller's configuration leaves timeout null.
        val discoveryConfiguration = DiscoveryConfiguration.BluetoothDiscoveryConfiguration(
            timeout = configuration.timeout ?: defaultTimeout
        )

        val discoveryCancelable = Terminal.getInstance().discoverReaders(
            discoveryConfiguration,
            object : DiscoveryListener {
                override fun onUpdateDiscoveredReaders(readers: List<com.stripe.stripeterminal.external.models.Reader>) {
                    delegate(readers.map { ScpReader(it) })
                }

            },
            object : Callback {
                override fun onFailure(e: TerminalException) {
                    completion(null, ScpException(e))
                }

                override fun onSuccess() {
                }

            }
        )
        return ScpCancelable(discoveryCancelable)
    }

    /**
     * Bluetooth discovery timeout used when TerminalDiscoveryConfiguration.timeout is null.
     */
    private val defaultTimeout = 10

    /**
     * Shared sink for reader events from the Bluetooth connection. Collect, refund and install
     * replace it only with a non-null argument, and connectTerminalReader always replaces it.
     */
    override var scpBluetoothReaderListener: ScpBluetoothReaderListener? = null

    /**
     * Maps the SDK status by ordinal, so the app's ConnectionStatus enum must declare the same
     * constants in the same order. If it has fewer constants, the array lookup throws.
     */
    override val connectStatus: ConnectionStatus
        get() = ConnectionStatus.values()[Terminal.getInstance().connectionStatus.ordinal]

    /**
     * Builds a new ScpReader wrapper on every read. The setter ignores its value, so the reader
     * can change only through connect or disconnect.
     */
    override var reader: Reader?
        get() = Terminal.getInstance().connectedReader?.let { ScpReader(it) }
        set(value) {}

    /**
     * Initializes the SDK once per process, using the application context and verbose logging.
     * Repeated calls return early. A TerminalException raised during init is rethrown as
     * ScpException, and any other exception is rethrown unchanged.
     */
    override fun initialize(context: Context) {
        if (Terminal.isInitialized()) {
            // Terminal should only be created once.
            return
        }

        try {
            Terminal.initTerminal(
                context.applicationContext,
                LogLevel.VERBOSE,
                object : ConnectionTokenProvider {
                    // The SDK calls this whenever it needs a connection token. The request is
                    // bridged to the app's tokenProvider callback.
                    override fun fetchConnectionToken(callback: ConnectionTokenCallback) {
                        Configuration.shared.tokenProvider?.apply {
                            fetchToken { token, e ->
                                if (token != null) {
                                    callback.onSuccess(token)
                                } else {
                                    // A null token fails the SDK request with e's message, or an
                                    // empty message when e is null, and keeps e as the cause.
                                    callback.onFailure(ConnectionTokenException(e?.message.orEmpty(), e))
                                }
                            }
                        } ?: callback.onFailure(ConnectionTokenException("No TokenProvider found"))
                    }
                },
                object : TerminalListener {
                    // Status, payment and disconnect events are not forwarded; connection state is
                    // available only by reading connectStatus.
                    override fun onConnectionStatusChange(status: com.stripe.stripeterminal.external.models.ConnectionStatus) {}

                    override fun onPaymentStatusChange(status: PaymentStatus) {}

                    override fun onUnexpectedReaderDisconnect(reader: com.stripe.stripeterminal.external.models.Reader) {}
                }
            )
        } catch (e: Exception) {
            throw if (e is TerminalException) ScpException(e) else e
        }
    }

    /**
     * Stores a non-null listener first, so that progress and finish events from the ReaderListener
     * set up in connectTerminalReader reach it. The install itself reports nothing to this method.
     */
    override fun installTerminalUpdate(scpBluetoothReaderListener: ScpBluetoothReaderListener?) {
        if (scpBluetoothReaderListener != null) {
            this.scpBluetoothReaderListener = scpBluetoothReaderListener
        }
        Terminal.getInstance().installAvailableUpdate()
    }

    /**
     * Disconnects first, then clears the SDK's cached credentials whether or not the disconnect
     * succeeded. Completion then receives the disconnect result. If the SDK was never initialized,
     * it fails with IllegalStateException without touching Terminal.
     */
    override fun invalidateToken(completion: (Nothing?, Throwable?) -> Unit) {
        if (Terminal.isInitialized()) {
            disconnectTerminalReader { v, e ->
                Terminal.getInstance().clearCachedCredentials() // Ensures the SDK cannot use its cached credentials to perform operations
                completion(v, e)
            }
        } else {
            completion(null, IllegalStateException())
        }
    }

    /**
     * Confirms a previously collected payment. Only an ScpPaymentIntent is accepted; any other
     * type throws IllegalArgumentException before the SDK is called.
     */
    override fun processTerminalPayment(
        paymentIntent: PaymentIntent,
        completion: (PaymentIntent?, Throwable?) -> Unit
    ) {
        if (paymentIntent !is ScpPaymentIntent) {
            throw IllegalArgumentException()
        }
        Terminal.getInstance().confirmPaymentIntent(
            paymentIntent.paymentIntent,
            object : PaymentIntentCallback {
                override fun onFailure(e: TerminalException) {
                    completion(null, ScpException(e))
                }

                override fun onSuccess(paymentIntent: com.stripe.stripeterminal.external.models.PaymentIntent) {
                    completion(ScpPaymentIntent(paymentIntent), null)
                }
            }
        )
    }

    /**
     * Runs a two-step refund: the reader first collects the refund payment method, and only if
     * that succeeds is confirmRefund called. A failure at either step reaches completion as an
     * ScpException, and success yields an ScpRefund.
     */
    override fun refundInteracPayment(
        chargeId: String,
        amount: Long,
        currency: String,
        readerListener: ScpBluetoothReaderListener?,
        completion: (Refund?, Throwable?) -> Unit
    ) {
        // The charge id, amount and currency are passed to the builder unchanged, with no
        // validation here.
        val params =
            RefundParameters.Builder(chargeId, amount, currency).build()
        if (readerListener != null) {
            scpBluetoothReaderListener = readerListener
        }
        Terminal.getInstance().collectRefundPaymentMethod(
            params,
            callback = object : Callback {
                override fun onFailure(e: TerminalException) {
                    completion(null, ScpException(e))
                }

                override fun onSuccess() {
                    Terminal.getInstance().confirmRefund(object : RefundCallback {
                        override fun onFailure(e: TerminalException) {
                            completion(null, ScpException(e))
                        }

                        override fun onSuccess(refund: com.stripe.stripeterminal.external.models.Refund) {
                            completion(ScpRefund(refund), null)
                        }

                    })
                }
            }

        )
    }

    /**
     * Fetches an existing payment intent by its client secret and wraps the result so that
     * processTerminalPayment and collectTerminalPaymentMethod will accept it.
     */
    override fun retrieveTerminalPaymentIntent(
        clientSecret: String,
        completion: (PaymentIntent?, Throwable?) -> Unit
    ) {
        Terminal.getInstance().retrievePaymentIntent(
            clientSecret,
            object : PaymentIntentCallback {
                override fun onFailure(e: TerminalException) {
                    completion(null, ScpException(e))
                }

                override fun onSuccess(paymentIntent: com.stripe.stripeterminal.external.models.PaymentIntent) {
                    completion(ScpPaymentIntent(paymentIntent), null)
                }
            }
        )
    }

    /**
     * Asks the SDK whether this device can act as a COTS_DEVICE reader for local mobile discovery,
     * and returns only the isSupported flag.
     */
    @Throws(InvalidKeySpecException::class)
    override fun supportsLocalMobileReader(): Boolean =
        Terminal.getInstance()
            .supportsReadersOfType(DeviceType.COTS_DEVICE,
                DiscoveryConfiguration.LocalMobileDiscoveryConfiguration(false)).isSupported

}
