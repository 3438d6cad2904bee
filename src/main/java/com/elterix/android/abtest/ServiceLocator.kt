package com.elterix.android.abtest

import featureflags.ProviderHolder

object ServiceLocator {
    /**
     * Synchronized lazy, so one framework is built on the first getValue() call.
     */
    @JvmField
    val abTestFramework: Lazy<ProviderHolder> = lazy(AbTestFrameworkFactory)
}
