/*
 * Mutable holder for one OptimizelyClient; client is null until it is assigned.
 */
package featureflags;

import com.optimizely.ab.android.sdk.OptimizelyClient;

public final class OptimizelyClientHolder {

    public OptimizelyClient client;
}
