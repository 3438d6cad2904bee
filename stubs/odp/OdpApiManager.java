// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the Data
// Platform API manager. The stand-in calls no API.
package odp;

import android.content.Context;

import org.slf4j.Logger;

public class OdpApiManager {
    public Context context;
    public SegmentClient segmentClient;
    public Logger logger;
}
