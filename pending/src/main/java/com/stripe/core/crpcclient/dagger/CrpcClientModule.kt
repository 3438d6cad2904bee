/*
 * Builds the version info message from a client type and the version name bound under the
 * VersionName qualifier.
 */
package com.stripe.core.crpcclient.dagger

import com.stripe.core.dagger.VersionName
import com.stripe.proto.model.common.VersionInfoPb

object CrpcClientModule {

    fun provideVersionInfoPb(
        clientType: VersionInfoPb.ClientType,
        @VersionName versionName: String
    ): VersionInfoPb {
        return VersionInfoPb(clientType, versionName)
    }
}
