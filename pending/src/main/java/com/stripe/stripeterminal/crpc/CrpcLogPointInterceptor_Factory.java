/*
 * Supplies CrpcLogPointInterceptor objects through the Provider interface: get builds a new
 * interceptor on each call, while create hands back one shared factory object.
 */
package com.stripe.stripeterminal.crpc;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CrpcLogPointInterceptor_Factory implements Provider {
    @Override
    public CrpcLogPointInterceptor get() {
        return newInstance();
    }

    public static CrpcLogPointInterceptor_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CrpcLogPointInterceptor newInstance() {
        return new CrpcLogPointInterceptor();
    }

    /**
     * Holds the single shared factory; the JVM initializes INSTANCE only when create first reads
     * it, so every create call returns the same object.
     */
    public static final class InstanceHolder {
        private static final CrpcLogPointInterceptor_Factory INSTANCE = new CrpcLogPointInterceptor_Factory();

        private InstanceHolder() {}
    }
}
