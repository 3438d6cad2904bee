// Stand-in for Optimizely's SourceInfo (the SDK is not served by Maven Central): where a
// decision came from, as key/value pairs.
package com.optimizely.ab.notification;

import java.util.Map;

public interface SourceInfo {
    Map<String, String> get();
}
