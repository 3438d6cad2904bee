package com.elterix.android.abtest

import featureflags.OptimizelyClientHolder

/**
 * Each invocation builds a new OptimizelyClientHolder; no instance is shared.
 */
internal object AbTestFrameworkFactory : () -> OptimizelyClientHolder {
    override fun invoke() =
        OptimizelyClientHolder()
}
