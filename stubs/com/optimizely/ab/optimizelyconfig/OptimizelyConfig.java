// Stand-in for Optimizely's OptimizelyConfig (the SDK is not served by Maven Central): the
// experiments of a datafile by key. The stand-in's client never has one.
package com.optimizely.ab.optimizelyconfig;

import java.util.Collections;
import java.util.Map;

public class OptimizelyConfig {
    public Map<String, Object> getExperimentsMap() {
        return Collections.emptyMap();
    }
}
