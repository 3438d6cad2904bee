/*
 * Supplies a BBDeviceController from BbposModule, wired with a Context and a
 * BbposTransactionListener. get() pulls both values from their providers and passes them, with the
 * stored module, to the static provide method. That method forwards to the module and throws
 * NullPointerException if the module returns null. Each get() repeats the whole call, since
 * nothing is cached.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposTransactionListener;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideBBDeviceControllerFactory implements Provider {
    private final BbposModule module;
    private final Provider<Context> contextProvider;
    /**
     * Resolving this provider yields the transaction listener handed to the device controller, so
     * a failure in building that listener surfaces from get() here.
     */
    private final Provider<BbposTransactionListener> listenerProvider;

    public BbposModule_ProvideBBDeviceControllerFactory(BbposModule bbposModule, Provider<Context> contextProvider, Provider<BbposTransactionListener> listenerProvider) {
        this.module = bbposModule;
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
    }

    public static BbposModule_ProvideBBDeviceControllerFactory create(BbposModule bbposModule, Provider<Context> contextProvider, Provider<BbposTransactionListener> listenerProvider) {
        return new BbposModule_ProvideBBDeviceControllerFactory(bbposModule, contextProvider, listenerProvider);
    }

    public static BBDeviceController provideBBDeviceController(BbposModule bbposModule, Context context, BbposTransactionListener bbposTransactionListener) {
        BBDeviceController provideBBDeviceController = bbposModule.provideBBDeviceController(context, bbposTransactionListener);
        // Turns a null result from the module into an immediate NullPointerException with a fixed
        // message, so get() never returns null.
        Objects.requireNonNull(provideBBDeviceController, "Cannot return null from a non-@Nullable @Provides method");
        return provideBBDeviceController;
    }

    @Override
    public BBDeviceController get() {
        return provideBBDeviceController(this.module, this.contextProvider.get(), this.listenerProvider.get());
    }
}
