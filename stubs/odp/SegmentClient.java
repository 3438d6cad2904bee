// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the Data
// Platform segment client. The stand-in fetches no segment.
package odp;

import storage.SdkHttpClient;

import org.slf4j.Logger;

public class SegmentClient {
    /** Milliseconds. */
    public static int CONNECTION_TIMEOUT = 10000;

    public final SdkHttpClient client;
    public final Logger logger;

    public SegmentClient(SdkHttpClient client, Logger logger) {
        this.client = client;
        this.logger = logger;
    }
}
