// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the Data
// Platform manager. The stand-in does nothing with it.
package odpmanager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OdpManager {
    public static final Logger LOGGER = LoggerFactory.getLogger(OdpManager.class);

    public final SegmentManager segmentManager;
    public final EventManager eventManager;

    public OdpManager(SegmentManager segmentManager, EventManager eventManager) {
        this.segmentManager = segmentManager;
        this.eventManager = eventManager;
    }
}
