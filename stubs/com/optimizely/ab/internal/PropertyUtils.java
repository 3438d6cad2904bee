// Stand-in for Optimizely's PropertyUtils (the SDK is not served by Maven Central): reads the
// SDK's settings from the Java system properties "optimizely.<name>"; none is set here.
package com.optimizely.ab.internal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PropertyUtils {
    /** The logger; its callers name it {@code a}. */
    public static final Logger a = LoggerFactory.getLogger(PropertyUtils.class);

    private PropertyUtils() {
    }

    public static String get(String name) {
        return System.getProperty("optimizely." + name);
    }
}
