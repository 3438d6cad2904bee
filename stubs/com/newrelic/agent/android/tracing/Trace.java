// Stand-in for the New Relic agent's Trace (the agent is not served by Maven Central): one
// traced method; the stand-in keeps its name only.
package com.newrelic.agent.android.tracing;

public class Trace {
    public String displayName;

    public Trace() {
    }

    public Trace(String displayName) {
        this.displayName = displayName;
    }
}
