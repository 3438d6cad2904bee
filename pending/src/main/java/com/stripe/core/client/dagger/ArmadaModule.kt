/*
 * Builds the cRPC client qualified as Armada and the three API wrappers that share it. The client
 * takes its base URL from the Armada-qualified URL provider and sends each request through the
 * trace-reporting interceptor. All three APIs get that same qualified client injected, so any
 * change to its setup reaches every one of them.
 */
package com.stripe.core.client.dagger

import cc.HttpClient
import com.stripe.core.crpcclient.CrpcClient
import com.stripe.core.crpcclient.CustomCrpcInterceptor
import com.stripe.core.dagger.Armada
import com.stripe.core.dagger.ReportTraces
import com.stripe.core.environment.EnvironmentProvider
import com.stripe.proto.api.armada.ArmadaApi
import com.stripe.proto.event_channel.pub.api.ReaderEventApi
import com.stripe.proto.terminalauth.pub.api.AuthenticationApi

object ArmadaModule {

    /**
     * The trace-logging interceptor is registered on the builder before build(), so every client
     * this method returns carries it.
     */
    @Armada
    fun provideCrpcClient(
        httpClient: HttpClient,
        @Armada serviceUrlProvider: CrpcClient.BaseUrlProvider,
        crpcRequestContextProvider: CrpcClient.CrpcRequestContextProvider,
        @ReportTraces traceLoggingInterceptor: CustomCrpcInterceptor,
    ): CrpcClient = CrpcClient.Builder(
        httpClient,
        serviceUrlProvider,
        crpcRequestContextProvider,
    ).addCustomCrpcInterceptor(traceLoggingInterceptor).build()

    fun provideArmadaApi(@Armada crpcClient: CrpcClient): ArmadaApi =
        ArmadaApi(crpcClient)

    fun provideAuthenticationApi(@Armada crpcClient: CrpcClient) = AuthenticationApi(crpcClient)

    fun provideReaderEventApi(@Armada crpcClient: CrpcClient) = ReaderEventApi(crpcClient)

    /**
     * The lambda reads environmentProvider.environment at each call, not once when this provider
     * runs, so the URL follows the current environment.
     */
    @Armada
    fun provideServiceUrlProvider(
        environmentProvider: EnvironmentProvider,
    ): CrpcClient.BaseUrlProvider = CrpcClient.BaseUrlProvider { environmentProvider.environment.armadaApiUrl }
}
