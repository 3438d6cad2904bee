// Stand-in for the New Relic Android agent's NewRelic facade (the agent is not served by Maven
// Central). It records nothing: custom events and the user id are only written to the log.
package com.newrelic.agent.android;

import android.util.Log;

import java.util.Map;

public final class NewRelic {
    private static final String TAG = "NewRelic";

    private NewRelic() {
    }

    public static boolean recordCustomEvent(String eventType, String eventName, Map<String, Object> eventAttributes) {
        Log.d(TAG, eventType + " " + eventName + " " + eventAttributes);
        return true;
    }

    public static boolean setUserId(String userId) {
        Log.d(TAG, "user " + userId);
        return true;
    }
}
