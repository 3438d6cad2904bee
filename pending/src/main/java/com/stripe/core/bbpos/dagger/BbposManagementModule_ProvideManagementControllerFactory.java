/*
 * Maps the concrete BbposReaderManagementController onto the ReaderManagementController interface
 * by calling BbposManagementModule. get() resolves the concrete controller, the static provide
 * method hands it to the module, and the module's result is returned as the interface type. The
 * only state is the module and the provider, so two get() calls may return different objects
 * unless that provider is scoped.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderManagementController;
import com.stripe.core.hardware.ReaderManagementController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Exposes BbposReaderManagementController under the ReaderManagementController interface, as
 * BbposManagementModule chooses. Each get() resolves the concrete controller again from its
 * provider.
 */
public final class BbposManagementModule_ProvideManagementControllerFactory implements Provider {
    private final BbposManagementModule module;
    private final Provider<BbposReaderManagementController> bbposReaderManagementControllerProvider;

    public BbposManagementModule_ProvideManagementControllerFactory(BbposManagementModule bbposManagementModule, Provider<BbposReaderManagementController> bbposReaderManagementControllerProvider) {
        this.module = bbposManagementModule;
        this.bbposReaderManagementControllerProvider = bbposReaderManagementControllerProvider;
    }

    /**
     * Static entry point for wiring code, and it stores the arguments as given.
     */
    public static BbposManagementModule_ProvideManagementControllerFactory create(BbposManagementModule bbposManagementModule, Provider<BbposReaderManagementController> bbposReaderManagementControllerProvider) {
        return new BbposManagementModule_ProvideManagementControllerFactory(bbposManagementModule, bbposReaderManagementControllerProvider);
    }

    /**
     * Can be called directly with a concrete controller already in hand, and applies the same null
     * check as get().
     */
    public static ReaderManagementController provideManagementController(BbposManagementModule bbposManagementModule, BbposReaderManagementController bbposReaderManagementController) {
        ReaderManagementController provideManagementController = bbposManagementModule.provideManagementController(bbposReaderManagementController);
        // A null from the module throws NullPointerException here, so this interface binding never
        // yields null.
        Objects.requireNonNull(provideManagementController, "Cannot return null from a non-@Nullable @Provides method");
        return provideManagementController;
    }

    @Override
    public ReaderManagementController get() {
        return provideManagementController(this.module, this.bbposReaderManagementControllerProvider.get());
    }
}
