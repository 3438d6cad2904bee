/*
 * Client-side call that sends a PostResponseRequest to IotResponseApiService's PostResponse method
 * with blockingPost and returns the typed CrpcResponse.
 */
package com.stripe.proto.iot_relay.pub.api

import com.stripe.core.crpcclient.CrpcClient
import com.stripe.core.crpcclient.CrpcResponse

class IotResponseApi(val client: CrpcClient) {
  fun postResponse(message: PostResponseRequest): CrpcResponse<PostResponseResponse> {
    return client.blockingPost(
        "IotResponseApiService",
        "PostResponse",
        message,
        PostResponseRequest.ADAPTER,
        PostResponseResponse
            .ADAPTER)
  }
}
