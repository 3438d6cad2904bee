/*
 * Binds the generic collect/query loop to the Interac refund endpoints of a JackRabbitApi client.
 * The stored collect request is sent once to start collection, then the refund query endpoint is
 * polled until a method is returned or cancellation is reported. Callers build it with the request
 * and client, then call launch.
 */
package com.stripe.stripeterminal.remotereadercontrollers

import com.stripe.core.crpcclient.CrpcResponse
import com.stripe.proto.api.sdk.CollectInteracRefundMethodRequest
import com.stripe.proto.api.sdk.CollectInteracRefundMethodResponse
import com.stripe.proto.api.sdk.JackRabbitApi
import com.stripe.proto.api.sdk.QueryPaymentMethodRequest
import com.stripe.proto.api.sdk.QueryPaymentMethodResponse
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import kotlinx.coroutines.CoroutineScope

/**
 * Collects an Interac refund payment method via the async collect/query pattern.
 */
internal class CollectRefundPaymentJob(
    coroutineScope: CoroutineScope,
    callback: (PaymentMethodData) -> Unit,
    onFailure: (TerminalException) -> Unit,
    private val collectRequest: CollectInteracRefundMethodRequest,
    private val jackrabbitApiClient: JackRabbitApi
) : CollectAsyncQueryJob<CollectInteracRefundMethodRequest, CollectInteracRefundMethodResponse>(
    coroutineScope,
    callback,
    onFailure
) {

    override fun collectPaymentMethod(): CrpcResponse<CollectInteracRefundMethodResponse> {
        // Called once per launch, so a second launch sends the same stored request again.
        return jackrabbitApiClient.collectInteracRefundMethod(collectRequest)
    }

    override fun queryPaymentMethod(): CrpcResponse<QueryPaymentMethodResponse> {
        // Each poll builds a new request with no fields set, so every query is identical and
        // carries nothing from collectRequest.
        return jackrabbitApiClient.queryInteracRefundMethod(QueryPaymentMethodRequest())
    }
}
