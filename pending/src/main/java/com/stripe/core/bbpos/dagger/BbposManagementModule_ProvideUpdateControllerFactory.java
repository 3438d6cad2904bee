/*
 * Lets consumers ask for a ReaderUpdateController while BbposManagementModule supplies it from a
 * BbposReaderUpdateController. get() resolves that concrete controller and passes it with the held
 * module to the static provide method, which returns the module's result.
 * BbposReaderUpdateController_Factory in this package builds that concrete type from an OTA
 * controller and two listeners.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderUpdateController;
import com.stripe.core.hardware.updates.ReaderUpdateController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Exposes BbposReaderUpdateController as ReaderUpdateController through BbposManagementModule. The
 * concrete controller is fetched from its provider on every get().
 */
public final class BbposManagementModule_ProvideUpdateControllerFactory implements Provider {
    private final BbposManagementModule module;
    /**
     * Held unresolved, so the concrete controller is only requested when get() runs and not when
     * this factory is constructed.
     */
    private final Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider;

    public BbposManagementModule_ProvideUpdateControllerFactory(BbposManagementModule bbposManagementModule, Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider) {
        this.module = bbposManagementModule;
        this.bbposReaderUpdateControllerProvider = bbposReaderUpdateControllerProvider;
    }

    public static BbposManagementModule_ProvideUpdateControllerFactory create(BbposManagementModule bbposManagementModule, Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider) {
        return new BbposManagementModule_ProvideUpdateControllerFactory(bbposManagementModule, bbposReaderUpdateControllerProvider);
    }

    /**
     * Applies the same null check as get(), but to a controller supplied by the caller.
     */
    public static ReaderUpdateController provideUpdateController(BbposManagementModule bbposManagementModule, BbposReaderUpdateController bbposReaderUpdateController) {
        ReaderUpdateController provideUpdateController = bbposManagementModule.provideUpdateController(bbposReaderUpdateController);
        // A null result is rejected with NullPointerException when provided, so it never reaches
        // consumers.
        Objects.requireNonNull(provideUpdateController, "Cannot return null from a non-@Nullable @Provides method");
        return provideUpdateController;
    }

    @Override
    public ReaderUpdateController get() {
        return provideUpdateController(this.module, this.bbposReaderUpdateControllerProvider.get());
    }
}
