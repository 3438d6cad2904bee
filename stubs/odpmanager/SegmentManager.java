// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the Data
// Platform segment manager. The stand-in fetches no segment.
package odpmanager;

import odp.OdpApiManager;

public class SegmentManager {
    public final OdpApiManager apiManager;
    public final int cacheSize;

    public SegmentManager(OdpApiManager apiManager, int cacheSize) {
        this.apiManager = apiManager;
        this.cacheSize = cacheSize;
    }
}
