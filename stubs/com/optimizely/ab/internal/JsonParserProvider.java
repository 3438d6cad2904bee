// Stand-in for Optimizely's JsonParserProvider (the SDK is not served by Maven Central): the JSON
// libraries the SDK can parse its datafile with.
package com.optimizely.ab.internal;

public enum JsonParserProvider {
    GSON_CONFIG_PARSER,
    JACKSON_CONFIG_PARSER,
    JSON_CONFIG_PARSER,
    JSON_SIMPLE_CONFIG_PARSER
}
