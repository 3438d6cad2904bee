// Stand-in for Optimizely's ProjectConfig (the SDK is not served by Maven Central): the parsed
// datafile. The stand-in never has one.
package com.optimizely.ab.config;

public interface ProjectConfig {
    String getSdkKey();

    String getRevision();
}
