package com.stripe.stripeterminal.crpc

import com.stripe.core.crpcclient.CrpcServiceResolver
import com.stripe.stripeterminal.external.models.Reader

/**
 * RPC service resolution strategy implementation for readers. Converts IP address and baseUrl of the reader to
 * 'https://<ip-with-dashes>.<baseUrl>:4443' format
 */
internal object LocalIpReaderResolutionStrategy : CrpcServiceResolver.ResolutionStrategy {
    override fun resolve(remote: Any): String = when (remote) {
        is Reader ->
            "https://${remote.ipAddress?.replace('.', '-')}.${remote.baseUrl}:4443"
        else -> ""
    }
}
