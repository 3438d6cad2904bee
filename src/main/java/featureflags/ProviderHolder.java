package featureflags;

import com.optimizely.ab.android.sdk.OptimizelyClient;

public final class ProviderHolder {

    /**
     * Mutable and null until something assigns it.
     */
    public OptimizelyClient client;
}
