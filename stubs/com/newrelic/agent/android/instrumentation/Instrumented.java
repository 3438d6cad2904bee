// Stand-in for the New Relic Android agent (not served here): only what the card-present module
// calls. The helper `libstubs` owns the full stand-in; on merge its file wins.
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
