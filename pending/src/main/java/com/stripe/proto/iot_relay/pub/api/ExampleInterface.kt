/*
 * Serves RPC calls that arrive over an AIDL channel. bindToServiceAndStartListening binds the
 * client and then registers this object as the update listener. Each update reaches onUpdate as
 * encoded RpcRequest bytes. onUpdate unwraps an inner notification or command to get a service
 * method name and payload, then dispatches to a private handler. The handler decodes the payload,
 * runs the subclass's suspend implementation inside runBlocking, and encodes the result into an
 * RpcResponse.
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
import kotlinx.coroutines.runBlocking
import okio.ByteString
import java.io.IOException

abstract class ExampleInterface(
  val client: AidlWireClient
) : AidlRpcUpdateListener.Stub() {
  companion object {
    const val SERVICE_NAME = "ExampleService"
  }

  /**
   * Subclasses implement this. handleAnnounce calls it through runBlocking, so the listener's
   * calling thread waits until it returns.
   */
  abstract suspend fun announce(request: AnnounceRequest): VoidResponse

  private fun handleAnnounce(payload: ByteString): RpcResponse {
    try {
      val decodedRequest = AnnounceRequest.ADAPTER.decode(payload)
      // The try covers this call too, so an IOException thrown by the implementation is also
      // answered as a bad request.
      val response = runBlocking { announce(decodedRequest) }.encodeByteString()
      return RpcResponse(
              rpc_ec = RpcEC.RPC_OK,
              application_ec = ApplicationEC.OK,
              content = response
      )
    } catch (e: IOException) {
      // Only IOException is caught here. Any other exception from decoding or the implementation
      // propagates into onUpdate.
      return RpcResponse(
              rpc_ec = RpcEC.BAD_REQUEST,
              application_ec = ApplicationEC.INVALID_REQUEST
      )
    }
  }

  abstract suspend fun echo(request: EchoRequest): EchoResponse

  private fun handleEcho(payload: ByteString): RpcResponse {
    try {
      val decodedRequest = EchoRequest.ADAPTER.decode(payload)
      // Same flow as handleAnnounce, except the EchoResponse is encoded as the content.
      val response = runBlocking { echo(decodedRequest) }.encodeByteString()
      return RpcResponse(
              rpc_ec = RpcEC.RPC_OK,
              application_ec = ApplicationEC.OK,
              content = response
      )
    } catch (e: IOException) {
      return RpcResponse(
              rpc_ec = RpcEC.BAD_REQUEST,
              application_ec = ApplicationEC.INVALID_REQUEST
      )
    }
  }

  @Throws(AidlRpcException::class)
  suspend fun bindToServiceAndStartListening() {
    // Binds to the updater's IoT channel service using the AIDL rpc action/package/class,
    // then registers this listener for updates.
    client.bindToService(
        "com.stripe.reader.application.RPC_REQUEST",
        "com.stripe.updater",
        "com.stripe.updater.services.IotChannelService"
    )

    // Registration comes after binding, so the listener is set only once bindToService has
    // returned.
    client.setUpdateListener(SERVICE_NAME, this)
  }

  /**
   * Called with a blob of `RpcRequest` bytes while listening for updates.
   * Decoding errors and unknown methods are answered with a bad request response.
   *
   * The `RpcRequest` should have a `IotCommandRequest` or `IotNotification`.
   */
  override fun onUpdate(payload: ByteArray?): ByteArray {
    val response: RpcResponse
    try {
      // A null payload makes requireNotNull throw IllegalArgumentException, which the second catch
      // turns into a bad request.
      val decodedRequest = RpcRequest.ADAPTER.decode(requireNotNull(payload))

      // The outer method picks the envelope type. For example, method "command" with
      // service_method "Echo" routes that command's payload to handleEcho.
      val methodAndMessage: Pair<String?, ByteString> = if (decodedRequest.method == "notif") {
        val iotNotification = IotNotification.ADAPTER.decode(decodedRequest.content)
        Pair(iotNotification.common_metadata?.service_method, iotNotification.payload)
      } else if (decodedRequest.method == "command") {
        val iotCommandRequest = IotCommandRequest.ADAPTER.decode(decodedRequest.content)
        Pair(iotCommandRequest.common_metadata?.service_method, iotCommandRequest.payload)
      } else {
        // For any other outer method, the null name falls through to the else branch of the
        // dispatch below.
        Pair(null, ByteString.EMPTY)
      }

      // Matching is exact and case-sensitive. Missing common_metadata also yields null and a bad
      // request.
      response = when (methodAndMessage.first) {
        "Echo" -> handleEcho(methodAndMessage.second)
        "Announce" -> handleAnnounce(methodAndMessage.second)

        else -> RpcResponse(
            rpc_ec = RpcEC.BAD_REQUEST,
            application_ec = ApplicationEC.INVALID_REQUEST
        )
      }
    } catch (e: IOException) {
      response = RpcResponse(
          rpc_ec = RpcEC.BAD_REQUEST,
          application_ec = ApplicationEC.INVALID_REQUEST
      )
    } catch (e: IllegalArgumentException) {
      response = RpcResponse(
          rpc_ec = RpcEC.BAD_REQUEST,
          application_ec = ApplicationEC.INVALID_REQUEST
      )
    }

    // Every path assigns response, so a non-null encoded byte array is always returned.
    return response.encode()
  }
}
