/*
 * Republishes the service locator's lazy A/B test framework as a static field.
 */
package com.elterix.android.abtest;

import kotlin.Lazy;

public abstract class AbTestFrameworkHolder {
    public static final Lazy framework = ServiceLocator.abTestFramework;
}
