/*
 * Wires up the Armada service clients for Dagger. A base URL provider reads the Armada API URL
 * from the current environment. One singleton CrpcClient is built from the shared OkHttpClient,
 * that URL provider, the Armada request context provider, a trace-reporting interceptor and the
 * log writer. Every API wrapper below is built on that same client. The @Armada qualifiers must
 * match on both sides so Dagger picks these bindings over others of the same type.
 */
package com.stripe.jvmcore.client.dagger

import com.stripe.jvmcore.crpcclient.CrpcClient
import com.stripe.jvmcore.crpcclient.CustomCrpcInterceptor
import com.stripe.jvmcore.dagger.Armada
import com.stripe.jvmcore.dagger.ReportTraces
import com.stripe.jvmcore.environment.EnvironmentProvider
import com.stripe.jvmcore.logwriter.LogWriter
import com.stripe.proto.api.armada.ArmadaApi
import com.stripe.proto.event_channel.pub.api.ReaderEventApi
import com.stripe.proto.terminal.terminal.pub.api.armada.IotApi
import com.stripe.proto.terminalauth.pub.api.AuthenticationApi
import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Dagger module that provides all Armada related dependencies.
 */
@Module
object ArmadaModule {
    @Provides
    @Armada
    fun provideServiceUrlProvider(
        environmentProvider: EnvironmentProvider
    ): CrpcClient.BaseUrlProvider = CrpcClient.BaseUrlProvider {
        // The URL is read each time the provider is invoked, not captured when the binding is
        // created.
        environmentProvider.environment.armadaApiUrl
    }

    @Provides
    @Singleton
    @Armada
    fun provideCrpcClient(
        httpClient: OkHttpClient,
        @Armada serviceUrlProvider: CrpcClient.BaseUrlProvider,
        @Armada crpcRequestContextProvider: CrpcClient.CrpcRequestContextProvider,
        @ReportTraces traceLoggingInterceptor: CustomCrpcInterceptor,
        logWriter: LogWriter
    ): CrpcClient {
        // The trace interceptor is the only custom interceptor added, and it has to be added
        // before build().
        return CrpcClient.Builder(
            httpClient,
            serviceUrlProvider,
            crpcRequestContextProvider,
            logWriter
        )
            .addCustomCrpcInterceptor(traceLoggingInterceptor)
            .build()
    }

    @Provides
    @Reusable
    fun provideReaderEventApi(@Armada crpcClient: CrpcClient): ReaderEventApi {
        return ReaderEventApi(crpcClient)
    }

    @Provides
    @Singleton
    fun provideArmadaApi(@Armada crpcClient: CrpcClient): ArmadaApi {
        return ArmadaApi(crpcClient)
    }

    @Provides
    @Singleton
    fun provideIotApi(@Armada crpcClient: CrpcClient): IotApi {
        return IotApi(crpcClient)
    }

    @Provides
    @Singleton
    fun provideAuthenticationApi(@Armada crpcClient: CrpcClient): AuthenticationApi {
        return AuthenticationApi(crpcClient)
    }
}
