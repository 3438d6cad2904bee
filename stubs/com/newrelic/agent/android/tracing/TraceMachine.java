// Stand-in for the New Relic agent's TraceMachine (the agent is not served by Maven Central).
// It records nothing: entering and leaving traced methods does nothing.
package com.newrelic.agent.android.tracing;

import java.util.ArrayList;

public final class TraceMachine {
    private TraceMachine() {
    }

    public static void startTracing(String name) {
    }

    public static void enterMethod(Trace trace, String name, ArrayList<String> annotationParams) {
    }

    public static void exitMethod() {
    }
}
