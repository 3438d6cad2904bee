/*
 * Runs a two-step remote collection on a coroutine. One collect call starts the operation, then
 * query calls repeat every 250 ms until a query reports either a collected payment method or a
 * cancellation. Subclasses supply the two endpoint calls and the mapping from a query response to
 * a PaymentMethodResult. This class owns the loop, the wait between polls and the routing of each
 * outcome to callback (with converted data) or onFailure (with a TerminalException). Nothing runs
 * until launch is called, and collect is reached only through it.
 */
package com.stripe.stripeterminal.remotereadercontrollers

import com.squareup.wire.Message
import com.stripe.core.crpcclient.CrpcResponse
import com.stripe.core.stripeterminal.log.Log
import com.stripe.proto.model.sdk.PaymentMethod
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.makers.PaymentMethodDataMaker
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import com.stripe.stripeterminal.remotereadercontrollers.AsyncQueryJob.PaymentMethodResult.PaymentMethodCanceled
import com.stripe.stripeterminal.remotereadercontrollers.AsyncQueryJob.PaymentMethodResult.PaymentMethodCollected
import com.stripe.stripeterminal.remotereadercontrollers.AsyncQueryJob.PaymentMethodResult.PaymentMethodPending
import com.stripe.stripeterminal.remotereadercontrollers.CrpcResponseExtensions.withJackrabbitResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Helper class for jobs that need to be collect responses via an async query pattern
 */
internal abstract class AsyncQueryJob<
    CollectRequest : Message<CollectRequest, *>,
    CollectResponse : Message<CollectResponse, *>,
    QueryRequest : Message<QueryRequest, *>,
    QueryResponse : Message<QueryResponse, *>>(
    private val coroutineScope: CoroutineScope,
    private val callback: (PaymentMethodData) -> Unit,
    private val onFailure: (TerminalException) -> Unit
) {

    /**
     * Initiates a collect request and in a loop polls a query request until the
     * desired resource is retrieved
     */
    private suspend fun collect(): PaymentMethodData {
        LOGGER.d("collectPaymentMethod")
        // Sent once before polling, and its response value is not kept, so progress is seen only
        // through query responses.
        collectPaymentMethod().withJackrabbitResponse()

        // There is no poll limit or timeout: the loop ends only by returning, by a thrown
        // exception or by cancellation of the launched job, such as at delay.
        while (true) {
            val queryPaymentMethodResponse =
                queryPaymentMethod().withJackrabbitResponse()

            when (val result = getPaymentMethodResult(queryPaymentMethodResponse)) {
                is PaymentMethodCollected -> {
                    // The first collected result ends polling, and the proto payment method is
                    // converted into PaymentMethodData before launch passes it to callback.
                    return PaymentMethodDataMaker.newIpData(result.paymentMethod)
                }
                is PaymentMethodCanceled -> {
                    // Thrown rather than returned, so launch routes it to onFailure through its
                    // TerminalException handler.
                    throw TerminalException(
                        TerminalException.TerminalErrorCode.CANCELED,
                        "Payment was canceled"
                    )
                }
                is PaymentMethodPending -> {
                    // At 250 ms per wait, a method that appears after 2 seconds takes about eight
                    // pending polls, plus the time each query call itself spends.
                    delay(COLLECT_QUERY_INTERVAL_MS)
                }
            }
        }
    }

    /**
     * Launches the payment collection job on a coroutine
     */
    fun launch(): Job {
        return coroutineScope.launch {
            try {
                // If callback itself throws, that exception also reaches the handlers below, so
                // onFailure can run after callback.
                callback(collect())
            } catch (exception: TerminalException) {
                onFailure(exception)
            } catch (cancellationException: CancellationException) {
                // Reached when the returned Job is cancelled. This handler must stay before the
                // generic Exception one, because CancellationException is an Exception subclass
                // and would otherwise be reported as UNEXPECTED_SDK_ERROR.
                onFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.CANCELED,
                        "Payment was canceled"
                    )
                )
            } catch (exception: Exception) {
                // Any other failure keeps only its message: a null message becomes an empty string
                // and the exception type is dropped.
                onFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        exception.message.orEmpty()
                    )
                )
            }
        }
    }

    /**
     * Calls the collect endpoint
     */
    abstract fun collectPaymentMethod(): CrpcResponse<CollectResponse>

    /**
     * Calls the query endpoint
     */
    abstract fun queryPaymentMethod(): CrpcResponse<QueryResponse>

    /**
     * Parses the status from the query response
     */
    abstract fun getPaymentMethodResult(
        queryResponse: QueryResponse
    ): PaymentMethodResult

    /**
     * Result of a query request
     */
    sealed class PaymentMethodResult {
        /**
         * Only this case carries data; Canceled and Pending are singletons because they hold none.
         */
        data class PaymentMethodCollected(val paymentMethod: PaymentMethod) : PaymentMethodResult()
        object PaymentMethodCanceled : PaymentMethodResult()
        object PaymentMethodPending : PaymentMethodResult()
    }

    companion object {
        /**
         * How often we poll for query output
         */
        private const val COLLECT_QUERY_INTERVAL_MS = 250L

        private val LOGGER = Log.getLogger(AsyncQueryJob::class.java)
    }
}
