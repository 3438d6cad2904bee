/*
 * Binds ReaderConfigurationUpdateController to a value that BbposManagementModule builds from a
 * BbposReaderConfigurationUpdateController. get() resolves the concrete controller from its
 * provider, passes it with the held module to the static provide method, and returns the module's
 * result after a null check. The module decides what is returned, and the code here only narrows
 * the declared type to the interface. No instance is kept between calls.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderConfigurationUpdateController;
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Exposes the concrete BbposReaderConfigurationUpdateController under the
 * ReaderConfigurationUpdateController interface. The mapping is in BbposManagementModule, so
 * consumers depend only on the interface.
 */
public final class BbposManagementModule_ProvideConfigurationUpdateControllerFactory implements Provider {
    private final BbposManagementModule module;
    /**
     * Resolved again on every get(), so if this provider is unscoped, each call gives the module a
     * different concrete controller.
     */
    private final Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider;

    public BbposManagementModule_ProvideConfigurationUpdateControllerFactory(BbposManagementModule bbposManagementModule, Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider) {
        this.module = bbposManagementModule;
        this.bbposReaderConfigurationUpdateControllerProvider = bbposReaderConfigurationUpdateControllerProvider;
    }

    /**
     * Does the same as the constructor and stores both arguments as given.
     */
    public static BbposManagementModule_ProvideConfigurationUpdateControllerFactory create(BbposManagementModule bbposManagementModule, Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider) {
        return new BbposManagementModule_ProvideConfigurationUpdateControllerFactory(bbposManagementModule, bbposReaderConfigurationUpdateControllerProvider);
    }

    public static ReaderConfigurationUpdateController provideConfigurationUpdateController(BbposManagementModule bbposManagementModule, BbposReaderConfigurationUpdateController bbposReaderConfigurationUpdateController) {
        ReaderConfigurationUpdateController provideConfigurationUpdateController = bbposManagementModule.provideConfigurationUpdateController(bbposReaderConfigurationUpdateController);
        // A null result is rejected with NullPointerException. The binding is non-@Nullable, so
        // null here means the module broke that contract.
        Objects.requireNonNull(provideConfigurationUpdateController, "Cannot return null from a non-@Nullable @Provides method");
        return provideConfigurationUpdateController;
    }

    @Override
    public ReaderConfigurationUpdateController get() {
        // The concrete controller is resolved before the module is consulted, so a failure while
        // building it surfaces before provideConfigurationUpdateController runs.
        return provideConfigurationUpdateController(this.module, this.bbposReaderConfigurationUpdateControllerProvider.get());
    }
}
