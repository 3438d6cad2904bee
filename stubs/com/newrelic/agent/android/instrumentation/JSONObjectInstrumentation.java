// Stand-in for the New Relic agent's JSONObjectInstrumentation (the agent is not served by Maven
// Central): passes straight through to org.json and records nothing.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
