/*
 * Builds a BBDeviceController for payment collection by passing a Context and a
 * BbposPaymentCollectionListener to BbposModule. get() fetches both dependencies each time it runs
 * and hands them, together with the held module, to the static provide method. Nothing is cached
 * here, so each get() can produce a separate controller.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposPaymentCollectionListener;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A second BBDeviceController from BbposModule, paired with a BbposPaymentCollectionListener
 * instead of the transaction listener. Both share one type, so they are told apart only by which
 * provider is wired in.
 */
public final class BbposModule_ProvideBBDeviceControllerPaymentCollectionFactory implements Provider {
    private final BbposModule module;
    private final Provider<Context> contextProvider;
    /**
     * This listener type is the only thing that separates this binding from the
     * transaction-listener one, so wiring in the wrong listener provider would pair the controller
     * with the other listener.
     */
    private final Provider<BbposPaymentCollectionListener> listenerProvider;

    public BbposModule_ProvideBBDeviceControllerPaymentCollectionFactory(BbposModule bbposModule, Provider<Context> contextProvider, Provider<BbposPaymentCollectionListener> listenerProvider) {
        this.module = bbposModule;
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
    }

    public static BbposModule_ProvideBBDeviceControllerPaymentCollectionFactory create(BbposModule bbposModule, Provider<Context> contextProvider, Provider<BbposPaymentCollectionListener> listenerProvider) {
        return new BbposModule_ProvideBBDeviceControllerPaymentCollectionFactory(bbposModule, contextProvider, listenerProvider);
    }

    /**
     * Can be called directly with an existing Context and listener, and the result is checked for
     * null in the same way.
     */
    public static BBDeviceController provideBBDeviceControllerPaymentCollection(BbposModule bbposModule, Context context, BbposPaymentCollectionListener bbposPaymentCollectionListener) {
        BBDeviceController provideBBDeviceControllerPaymentCollection = bbposModule.provideBBDeviceControllerPaymentCollection(context, bbposPaymentCollectionListener);
        // A null result is rejected with NullPointerException when provided.
        Objects.requireNonNull(provideBBDeviceControllerPaymentCollection, "Cannot return null from a non-@Nullable @Provides method");
        return provideBBDeviceControllerPaymentCollection;
    }

    @Override
    public BBDeviceController get() {
        // Context is resolved before the listener, in argument order.
        return provideBBDeviceControllerPaymentCollection(this.module, this.contextProvider.get(), this.listenerProvider.get());
    }
}
