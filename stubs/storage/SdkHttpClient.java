// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the SDK's
// HTTP client. The stand-in sends nothing.
package storage;

import org.slf4j.Logger;

public class SdkHttpClient {
    public final SdkStorage storage;
    public final Logger logger;

    public SdkHttpClient(SdkStorage storage, Logger logger) {
        this.storage = storage;
        this.logger = logger;
    }
}
