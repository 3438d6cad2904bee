// Stand-in for the Optimizely Android SDK's OptimizelyClient (not served by Maven Central). The
// stand-in's client is never valid: it holds no Optimizely instance, so every flag reads 'off'.
package com.optimizely.ab.android.sdk;

import com.optimizely.ab.Optimizely;

import org.slf4j.Logger;

public class OptimizelyClient {
    public final Optimizely optimizely;
    public final Logger logger;

    public OptimizelyClient(Optimizely optimizely, Logger logger) {
        this.optimizely = optimizely;
        this.logger = logger;
    }

    public boolean isValid() {
        return optimizely != null;
    }
}
