package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import kotlinx.coroutines.flow.firstOrNull

internal class FirstTargetVersionUpdate(
    val operation: BbposAdapterLegacy.CheckForUpdateOperation,
    val reader: Reader
) {
    /**
     * Null means either an exception sent null or the flow closed without any item.
     */
    suspend operator fun invoke(): ReaderSoftwareUpdate? {
        // We expect to get at least some item from the flow, unless the version update fails
        return operation.checkTmsTargetVersion(reader).firstOrNull()
    }
}
