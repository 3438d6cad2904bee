/*
 * Builds a BbposReaderUpdateController from three injected providers. get() asks the OTA
 * controller, update listener and OTA listener providers for a value, in that order, and passes
 * them positionally to newInstance, which calls the constructor. Nothing is cached, so every get()
 * produces a new controller object; whether its dependencies are shared depends on the providers
 * supplied.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.updates.ReaderUpdateListener;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposReaderUpdateController_Factory implements Provider {
    private final Provider<BbposDeviceOtaController> otaControllerProvider;
    private final Provider<ReaderUpdateListener> listenerProvider;
    private final Provider<BbposOtaListener> otaListenerProvider;

    public BbposReaderUpdateController_Factory(Provider<BbposDeviceOtaController> otaControllerProvider, Provider<ReaderUpdateListener> listenerProvider, Provider<BbposOtaListener> otaListenerProvider) {
        this.otaControllerProvider = otaControllerProvider;
        this.listenerProvider = listenerProvider;
        this.otaListenerProvider = otaListenerProvider;
    }

    /**
     * Equivalent to calling the constructor; the three providers must be given in the order the
     * constructor stores them.
     */
    public static BbposReaderUpdateController_Factory create(Provider<BbposDeviceOtaController> otaControllerProvider, Provider<ReaderUpdateListener> listenerProvider, Provider<BbposOtaListener> otaListenerProvider) {
        return new BbposReaderUpdateController_Factory(otaControllerProvider, listenerProvider, otaListenerProvider);
    }

    public static BbposReaderUpdateController newInstance(BbposDeviceOtaController bbposDeviceOtaController, ReaderUpdateListener readerUpdateListener, BbposOtaListener bbposOtaListener) {
        return new BbposReaderUpdateController(bbposDeviceOtaController, readerUpdateListener, bbposOtaListener);
    }

    @Override
    public BbposReaderUpdateController get() {
        // Java evaluates the arguments left to right, so the providers are queried in field order
        // before the constructor runs; if any provider throws, no controller is built.
        return newInstance(this.otaControllerProvider.get(), this.listenerProvider.get(), this.otaListenerProvider.get());
    }
}
