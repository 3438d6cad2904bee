/*
 * Bridges AIDL update callbacks from a bound updater service to four suspend handlers that a
 * subclass implements for server-driven reader commands. A caller first runs
 * bindToServiceAndStartListening, which binds the wire client and registers this object under
 * SERVICE_NAME, so that encoded bytes can arrive in onUpdate. onUpdate decodes an RpcRequest,
 * unwraps a notification or command envelope to get a service method name and an inner payload,
 * and routes to a private helper. Each helper decodes the typed request, blocks on the matching
 * handler, and wraps the encoded reply in an RpcResponse. Malformed input is answered with
 * BAD_REQUEST and INVALID_REQUEST rather than thrown back across the binder call.
 */
package com.stripe.proto.iot_relay.pub.api

import com.stripe.core.aidlrpc.AidlRpcException
import com.stripe.core.aidlrpc.AidlRpcUpdateListener
import com.stripe.proto.iot_relay.pub.message.IotCommandRequest
import com.stripe.proto.iot_relay.pub.message.IotNotification
import com.stripe.proto.net.rpc.base.ApplicationEC
import com.stripe.proto.net.rpc.base.RpcEC
import com.stripe.proto.net.rpc.base.RpcRequest
import com.stripe.proto.net.rpc.base.RpcResponse
import com.stripe.wirecrpc.AidlWireClient
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okio.ByteString

/**
 * Listens for server driven commands and dispatches them to the abstract handlers.
 */
@Suppress("TooManyFunctions")
abstract class ServerDrivenInterface(
  val client: AidlWireClient
) : AidlRpcUpdateListener.Stub() {

  /**
   * Binds to the updater's IoT channel service first, then registers this object as the update
   * listener for SERVICE_NAME; either call may fail with AidlRpcException.
   */
  @Throws(AidlRpcException::class)
  suspend fun bindToServiceAndStartListening() {
    client.bindToService(
      INTENT_ACTION,
      UPDATER_PACKAGE,
      IOT_CHANNEL_SERVICE_FULL_NAME
    )

    client.setUpdateListener(
      serviceName = SERVICE_NAME,
      listener = this
    )
  }

  /* ===================== Server Driven Methods ========================== */

  /**
   * Process a setup intent request from the server.
   */
  abstract suspend fun processSetupIntent(
    request: ProcessSetupIntentRequest
  ): ProcessSetupIntentResponse

  /**
   * Process a payment intent request from the server.
   */
  abstract suspend fun processPaymentIntent(
    request: ProcessPaymentIntentRequest
  ): ProcessPaymentIntentResponse

  /**
   * Set the reader display based on the server display request.
   */
  abstract suspend fun setReaderDisplay(
    request: SetReaderDisplayRequest
  ): SetReaderDisplayResponse

  /**
   * Process a request to cancel an action underway from the server.
   */
  abstract suspend fun cancelAction(
    request: CancelActionRequest
  ): CancelActionResponse

  /* ===================== Bundled AIDL Update Listener Method ========================== */

  /**
   * Handles updates delivered by the bound IoT channel service.
   */
  override fun onUpdate(payload: ByteArray?): ByteArray {
    return try {
      // A null payload makes requireNotNull throw IllegalArgumentException, which the second catch
      // below turns into an encoded BAD_REQUEST reply.
      requireNotNull(payload)

      val rpcRequest = RpcRequest.ADAPTER.decode(payload)
      // These defaults cover an envelope method other than "notif" or "command": serviceMethod
      // stays null, so the dispatch below falls to its else branch.
      var rpcPayload: ByteString = ByteString.EMPTY
      var serviceMethod: String? = null

      // Determine the method name and RPC payload
      when (rpcRequest.method) {
        "notif" -> {
          val iotNotification = IotNotification.ADAPTER.decode(rpcRequest.content)
          // Missing common_metadata yields a null method name; for example, a "notif" envelope
          // without metadata is answered with INVALID_REQUEST.
          serviceMethod = iotNotification.common_metadata?.service_method
          rpcPayload = iotNotification.payload
        }
        "command" -> {
          val iotRequest = IotCommandRequest.ADAPTER.decode(rpcRequest.content)
          serviceMethod = iotRequest.common_metadata?.service_method
          rpcPayload = iotRequest.payload
        }
        else -> {}
      }

      // Process the request and build the response
      val rpcResponse = when (serviceMethod) {
        // Only the inner payload, not the envelope, reaches the helper, and notifications and
        // commands are dispatched the same way.
        SERVICE_METHOD_PROCESS_SETUP_INTENT -> {
          val response = handleProcessSetupIntent(rpcPayload)
          response
        }
        SERVICE_METHOD_PROCESS_PAYMENT_INTENT -> {
          val response = handleProcessPaymentIntent(rpcPayload)
          response
        }
        SERVICE_METHOD_SET_READER_DISPLAY -> {
          val response = handleSetReaderDisplay(rpcPayload)
          response
        }
        SERVICE_METHOD_CANCEL_ACTION -> {
          val response = handleCancelAction(rpcPayload)
          response
        }
        else -> RpcResponse(
          ec = RpcEC.BAD_REQUEST,
          app_ec = ApplicationEC.INVALID_REQUEST
        )
      }
      // The encoded response is the binder return value for both envelope kinds.
      rpcResponse.encode()
    } catch (e: IOException) {
      // Thrown by the ADAPTER.decode calls above when the envelope bytes are not valid protobuf.
      RpcResponse(
        ec = RpcEC.BAD_REQUEST,
        app_ec = ApplicationEC.INVALID_REQUEST
      ).encode()
    } catch (e: IllegalArgumentException) {
      RpcResponse(
        ec = RpcEC.BAD_REQUEST,
        app_ec = ApplicationEC.INVALID_REQUEST
      ).encode()
    }
  }

  /* ===================== Private Helper Methods ========================== */

  private fun handleProcessSetupIntent(payload: ByteString): RpcResponse {
    // A bad inner payload throws IOException here and becomes BAD_REQUEST without reaching
    // onUpdate's catch; runBlocking holds the calling thread until processSetupIntent returns.
    return try {
      val request = ProcessSetupIntentRequest.ADAPTER.decode(payload)
      val response = runBlocking { processSetupIntent(request) }
      RpcResponse(
        content = response.encodeByteString(),
        ec = RpcEC.RPC_OK,
        app_ec = ApplicationEC.OK
      )
    } catch (e: IOException) {
      // Only IOException is caught here, so other exceptions from the handler pass up to onUpdate,
      // where only IllegalArgumentException is handled.
      RpcResponse(
        ec = RpcEC.BAD_REQUEST,
        app_ec = ApplicationEC.INVALID_REQUEST
      )
    }
  }

  /**
   * Same decode, block and wrap steps as the setup intent helper, applied to payment intents.
   */
  private fun handleProcessPaymentIntent(payload: ByteString): RpcResponse {
    return try {
      val request = ProcessPaymentIntentRequest.ADAPTER.decode(payload)
      val response = runBlocking { processPaymentIntent(request) }
      RpcResponse(
        content = response.encodeByteString(),
        ec = RpcEC.RPC_OK,
        app_ec = ApplicationEC.OK
      )
    } catch (e: IOException) {
      RpcResponse(
        ec = RpcEC.BAD_REQUEST,
        app_ec = ApplicationEC.INVALID_REQUEST
      )
    }
  }

  /**
   * Same steps for display requests; the handler's response is encoded into the RpcResponse
   * content.
   */
  private fun handleSetReaderDisplay(payload: ByteString): RpcResponse {
    return try {
      val request = SetReaderDisplayRequest.ADAPTER.decode(payload)
      val response = runBlocking { setReaderDisplay(request) }
      RpcResponse(
        content = response.encodeByteString(),
        ec = RpcEC.RPC_OK,
        app_ec = ApplicationEC.OK
      )
    } catch (e: IOException) {
      RpcResponse(
        ec = RpcEC.BAD_REQUEST,
        app_ec = ApplicationEC.INVALID_REQUEST
      )
    }
  }

  /**
   * Same steps for cancellation; a cancel payload that cannot be decoded yields INVALID_REQUEST.
   */
  private fun handleCancelAction(payload: ByteString): RpcResponse {
    return try {
      val request = CancelActionRequest.ADAPTER.decode(payload)
      val response = runBlocking { cancelAction(request) }
      RpcResponse(
        content = response.encodeByteString(),
        ec = RpcEC.RPC_OK,
        app_ec = ApplicationEC.OK
      )
    } catch (e: IOException) {
      RpcResponse(
        ec = RpcEC.BAD_REQUEST,
        app_ec = ApplicationEC.INVALID_REQUEST
      )
    }
  }

  /* ===================== Constants ========================== */

  companion object {
    /**
     * Binding uses this intent action together with the package and service class below.
     */
    private const val INTENT_ACTION = "com.stripe.reader.application.RPC_REQUEST"

    private const val UPDATER_PACKAGE = "com.stripe.updater"

    private const val IOT_CHANNEL_SERVICE_FULL_NAME =
      "com.stripe.updater.services.IotChannelService"

    /**
     * Public, because it is the key under which this listener is registered with the client.
     */
    const val SERVICE_NAME = "ServerDrivenService"

    /**
     * The service_method strings from the envelope metadata must equal these constants exactly,
     * since dispatch uses case-sensitive string comparison.
     */
    private const val SERVICE_METHOD_PROCESS_SETUP_INTENT =
      "ProcessSetupIntent"

    private const val SERVICE_METHOD_PROCESS_PAYMENT_INTENT =
      "ProcessPaymentIntent"

    private const val SERVICE_METHOD_SET_READER_DISPLAY =
      "SetReaderDisplay"

    private const val SERVICE_METHOD_CANCEL_ACTION =
      "CancelAction"
  }
}
