// Stand-in for the New Relic agent's TraceFieldInterface (the agent is not served by Maven
// Central): the hook its byte-code weaving adds to traced fragments. Nothing is traced.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    default void _nr_setTrace(Trace trace) {
    }
}
