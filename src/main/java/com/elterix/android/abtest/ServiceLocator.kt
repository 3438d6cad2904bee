/*
 * Holds one shared client holder that AbTestFrameworkFactory builds on first access.
 */
package com.elterix.android.abtest

import featureflags.OptimizelyClientHolder

object ServiceLocator {
    @JvmField
    val abTestFramework: Lazy<OptimizelyClientHolder> = lazy(AbTestFrameworkFactory)
}
