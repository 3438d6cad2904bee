// Stand-in for the New Relic Android agent (not served here): only what the card-present module
// calls. The agent adds _nr_setTrace to instrumented classes at build time; here it does nothing.
// The helper `libstubs` owns the full stand-in; on merge its file wins.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    default void _nr_setTrace(Trace trace) {
    }
}
