package com.elterix.android.abtest

import featureflags.ProviderHolder

/**
 * Each invocation builds a new ProviderHolder; no instance is shared.
 */
internal object AbTestFrameworkFactory : () -> ProviderHolder {
    override fun invoke() =
        ProviderHolder()
}
