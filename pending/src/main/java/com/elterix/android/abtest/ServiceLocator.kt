package com.elterix.android.abtest

import abtesting.AbTestFramework

object ServiceLocator {
    /**
     * Synchronized lazy, so one framework is built on the first getValue() call.
     */
    @JvmField
    val abTestFramework: Lazy<AbTestFramework> = lazy { AbTestFramework() }
}
