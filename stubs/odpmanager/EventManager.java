// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the Data
// Platform event manager. The stand-in sends no event.
package odpmanager;

import odp.OdpApiManager;

import java.util.Collections;
import java.util.Map;

public class EventManager {
    public final OdpApiManager apiManager;
    public Map<String, Object> commonData = Collections.emptyMap();
    public Map<String, String> commonIdentifiers = Collections.emptyMap();

    public EventManager(OdpApiManager apiManager) {
        this.apiManager = apiManager;
    }
}
