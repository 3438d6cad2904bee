/*
 * Provides cRPC request context for readers. App info and terminal status go to
 * SdkCrpcRequestContextProvider, and the session token comes from SessionTokenManager.
 */
package com.stripe.stripeterminal.crpc

import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.crpc.SdkCrpcRequestContextProvider
import com.stripe.stripeterminal.internal.models.ApplicationInformation

class PlymouthRequestContextProvider(
    private val sessionTokenManager: SessionTokenManager,
    appInfo: ApplicationInformation,
    terminalStatusManager: TerminalStatusManager
) : SdkCrpcRequestContextProvider(
    appInfo = appInfo,
    terminalStatusManager = terminalStatusManager
) {

    /**
     * A null RPC session token becomes an empty string.
     */
    override fun getSessionToken(): String = sessionTokenManager.getRpcSessionToken().orEmpty()
}
