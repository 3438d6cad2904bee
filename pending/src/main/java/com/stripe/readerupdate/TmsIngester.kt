/*
 * Maps a reader version into an update package, wrapping each non-null key profile, config and
 * firmware version in an Ota remote update.
 */
package com.stripe.readerupdate

import com.stripe.core.hardware.updates.ReaderVersion
import com.stripe.core.updater.Ingester

class TmsIngester : Ingester<ReaderVersion, UpdatePackage> {
    override suspend fun ingest(coordinates: ReaderVersion): UpdatePackage {
        val keys = coordinates.keyProfileName?.let { keyProfile ->
            Update.Keys(remoteUpdate = RemoteUpdate.Ota(version = keyProfile))
        }

        val config = coordinates.configVersion?.let { configVersion ->
            Update.Config(remoteUpdate = RemoteUpdate.Ota(version = configVersion))
        }

        val firmware = coordinates.firmwareVersion?.let { firmwareVersion ->
            Update.Firmware(remoteUpdate = RemoteUpdate.Ota(version = firmwareVersion))
        }

        // Any null field in the reader version leaves that slot null in the package.
        return UpdatePackage(keys, config, firmware)
    }
}
