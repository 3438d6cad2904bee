/*
 * A named hook that runs before and after a cRPC call. Equality and hash use only the name, so a
 * set holds at most one interceptor per name.
 */
package com.stripe.core.crpcclient

import cc.v_2
import com.squareup.wire.Message
import com.stripe.proto.net.rpc.base.RpcRequest

abstract class CustomCrpcInterceptor {

    abstract val name: String

    abstract fun <M : Message<M, *>> preCallAction(
        okHttpRequest: v_2,
        rpcRequest: RpcRequest,
        apiRequest: M
    )

    abstract fun <M : Message<M, *>, RE : Message<RE, *>> postCallAction(
        okHttpRequest: v_2,
        rpcRequest: RpcRequest,
        apiRequest: RE?,
        crpcResponse: CrpcResponse<M>
    )

    /**
     * Two interceptors with equal names compare equal even if their actions differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is CustomCrpcInterceptor && name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
