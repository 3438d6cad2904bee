/*
 * Supplies StripeNetworkHealthCheckerImpl objects through the Provider interface. Every get call
 * produces a distinct checker via newInstance, so this factory by itself does not share one
 * checker between callers.
 */
package com.stripe.stripeterminal.connectivity;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StripeNetworkHealthCheckerImpl_Factory implements Provider {
    @Override
    public StripeNetworkHealthCheckerImpl get() {
        return newInstance();
    }

    public static StripeNetworkHealthCheckerImpl_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StripeNetworkHealthCheckerImpl newInstance() {
        return new StripeNetworkHealthCheckerImpl();
    }

    /**
     * The JVM creates INSTANCE on first access, so all create calls return the same factory
     * object.
     */
    public static final class InstanceHolder {
        private static final StripeNetworkHealthCheckerImpl_Factory INSTANCE = new StripeNetworkHealthCheckerImpl_Factory();

        private InstanceHolder() {}
    }
}
