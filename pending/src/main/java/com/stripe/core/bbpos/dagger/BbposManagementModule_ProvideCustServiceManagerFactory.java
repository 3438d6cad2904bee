/*
 * Supplies a CustServiceManager by passing a Context to BbposManagementModule. get() fetches the
 * Context from its provider each time, calls the static provide method, and returns the module's
 * result once it has been checked for null. The static method can also be called directly with a
 * Context already in hand.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import custservice.CustServiceManager;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides a CustServiceManager from the module, and an Android Context is its only input.
 */
public final class BbposManagementModule_ProvideCustServiceManagerFactory implements Provider {
    private final BbposManagementModule module;
    private final Provider<Context> contextProvider;

    public BbposManagementModule_ProvideCustServiceManagerFactory(BbposManagementModule bbposManagementModule, Provider<Context> contextProvider) {
        this.module = bbposManagementModule;
        this.contextProvider = contextProvider;
    }

    public static BbposManagementModule_ProvideCustServiceManagerFactory create(BbposManagementModule bbposManagementModule, Provider<Context> contextProvider) {
        return new BbposManagementModule_ProvideCustServiceManagerFactory(bbposManagementModule, contextProvider);
    }

    /**
     * The module decides whether it builds a new manager for each Context or returns a shared one;
     * this method only forwards the call.
     */
    public static CustServiceManager provideCustServiceManager(BbposManagementModule bbposManagementModule, Context context) {
        CustServiceManager provideCustServiceManager = bbposManagementModule.provideCustServiceManager(context);
        // A null manager throws NullPointerException immediately instead of being passed to
        // consumers.
        Objects.requireNonNull(provideCustServiceManager, "Cannot return null from a non-@Nullable @Provides method");
        return provideCustServiceManager;
    }

    @Override
    public CustServiceManager get() {
        return provideCustServiceManager(this.module, this.contextProvider.get());
    }
}
