/*
 * Server-side CrpcService named IotResponseService. getMessage returns an empty
 * PostResponseRequest for "PostResponse" and null for any other method. handleRequest casts the
 * message, wraps the abstract suspend postResponse in logger hooks, and answers unknown methods
 * with a BAD_REQUEST RpcError.
 */
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.Message
import com.stripe.core.crpcserver.CrpcRequestContext
import com.stripe.core.crpcserver.CrpcResult
import com.stripe.core.crpcserver.CrpcService
import com.stripe.proto.net.rpc.base.RpcEC
import kotlinx.coroutines.runBlocking

abstract class IotResponseInterface : CrpcService {
  override val serviceName: String = "IotResponseService"

  abstract suspend fun postResponse(request: PostResponseRequest,
      requestContext: CrpcRequestContext):
      CrpcResult<PostResponseResponse>

  private fun handlePostResponse(request: PostResponseRequest, requestContext: CrpcRequestContext):
      CrpcResult<PostResponseResponse> {
    // runBlocking makes handleRequest wait synchronously for the suspend implementation.
    return runBlocking { postResponse(request, requestContext) }
  }

  override fun getMessage(method: String): Message<*, *>? {
    return when (method) {
      "PostResponse" -> PostResponseRequest()
      else -> null
    }
  }

  override fun handleRequest(
    method: String,
    request: Message<*, *>,
    requestContext: CrpcRequestContext
  ): CrpcResult<Message<*, *>> {
    return when (method) {
      "PostResponse" -> {
        // The cast throws ClassCastException if the message is not a PostResponseRequest.
        request as PostResponseRequest
        // Each logger's preCallAction result is stored under that logger and later handed back to
        // its own postCallAction.
        val serviceLoggerData = loggers.map { logger -> logger to logger.preCallAction("IotResponseApi", method, request) }.toMap()
        // postCallAction runs only if the handler returns normally. also passes the result through
        // unchanged.
        handlePostResponse(request, requestContext).also { result ->
          loggers.forEach { logger -> logger.postCallAction("IotResponseApi", method, result, serviceLoggerData[logger]) }
        }
      }
      else -> CrpcResult.RpcError(
          RpcEC.BAD_REQUEST, "Unable to handle RPC request, " +
          "method not found: $method", true)
    }
  }
}
