// Stand-in for the New Relic agent's OkHttp3Instrumentation (the agent is not served by Maven
// Central): builds the request as OkHttp does and records nothing.
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Request;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
