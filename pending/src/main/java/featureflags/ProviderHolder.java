package featureflags;

import provider.Provider;

public final class ProviderHolder {

    /**
     * Mutable and null until something assigns it.
     */
    public Provider provider;
}
