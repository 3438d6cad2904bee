package com.elterix.android.abtest;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AbTestFrameworkHolder {
    /**
     * Built once, on the first read of its value, and shared by every later read.
     */
    public static final Lazy framework = LazyKt.lazy(ServiceLocator$abTestFramework$2.INSTANCE);
}
