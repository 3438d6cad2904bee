package util;

import java.util.HashMap;

/**
 * Attributes of an analytics event.
 */
public final class EventParams {

    private EventParams() {
    }

    /** One attribute: key set to value. */
    public static HashMap<String, String> of(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
