// Stand-in for Optimizely's ODPEvent (the SDK is not served by Maven Central): one event for the
// Optimizely Data Platform.
package com.optimizely.ab.odp;

import java.util.Map;

public class ODPEvent {
    private final String type;
    private final String action;
    private final Map<String, String> identifiers;
    private final Map<String, Object> data;

    public ODPEvent(String type, String action, Map<String, String> identifiers, Map<String, Object> data) {
        this.type = type;
        this.action = action;
        this.identifiers = identifiers;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getIdentifiers() {
        return identifiers;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
