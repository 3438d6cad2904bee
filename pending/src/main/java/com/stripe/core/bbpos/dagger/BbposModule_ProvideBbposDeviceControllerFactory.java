/*
 * Converts a BBDeviceController into a BbposDeviceController through BbposModule. get() resolves
 * the device controller from controllerProvider each time and passes it to the static provide
 * method, which returns the module's result. BbposModule has more than one BBDeviceController
 * binding, and which one feeds this factory depends on how controllerProvider is wired.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposDeviceController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Wraps the BBDeviceController from this module's graph as a BbposDeviceController. It parallels
 * the management module's provider of the same type.
 */
public final class BbposModule_ProvideBbposDeviceControllerFactory implements Provider {
    private final BbposModule module;
    /**
     * Fetched on every get(), so if it is unscoped, each call wraps a different device controller.
     */
    private final Provider<BBDeviceController> controllerProvider;

    public BbposModule_ProvideBbposDeviceControllerFactory(BbposModule bbposModule, Provider<BBDeviceController> controllerProvider) {
        this.module = bbposModule;
        this.controllerProvider = controllerProvider;
    }

    public static BbposModule_ProvideBbposDeviceControllerFactory create(BbposModule bbposModule, Provider<BBDeviceController> controllerProvider) {
        return new BbposModule_ProvideBbposDeviceControllerFactory(bbposModule, controllerProvider);
    }

    public static BbposDeviceController provideBbposDeviceController(BbposModule bbposModule, BBDeviceController bBDeviceController) {
        BbposDeviceController provideBbposDeviceController = bbposModule.provideBbposDeviceController(bBDeviceController);
        // A null result throws NullPointerException instead of being returned.
        Objects.requireNonNull(provideBbposDeviceController, "Cannot return null from a non-@Nullable @Provides method");
        return provideBbposDeviceController;
    }

    @Override
    public BbposDeviceController get() {
        return provideBbposDeviceController(this.module, this.controllerProvider.get());
    }
}
