/*
 * Turns a BBDeviceController into a BbposDeviceController by handing it to BbposManagementModule,
 * behind the javax.inject Provider interface. The static create builds the factory from the module
 * and a controller provider. get() pulls the controller and calls the static provide method, which
 * callers can also use directly with plain instances. Nothing is cached, so whether one device
 * controller is shared depends on how controllerProvider and the holder of this factory scope
 * their values.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposDeviceController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Wraps the raw BBDeviceController as a BbposDeviceController through the management module. Each
 * get() fetches the controller from controllerProvider again.
 */
public final class BbposManagementModule_ProvideBbposDeviceControllerFactory implements Provider {
    /**
     * The module instance itself is held, not a provider of it, so every get() calls the same
     * module object.
     */
    private final BbposManagementModule module;
    private final Provider<BBDeviceController> controllerProvider;

    public BbposManagementModule_ProvideBbposDeviceControllerFactory(BbposManagementModule bbposManagementModule, Provider<BBDeviceController> controllerProvider) {
        this.module = bbposManagementModule;
        this.controllerProvider = controllerProvider;
    }

    public static BbposManagementModule_ProvideBbposDeviceControllerFactory create(BbposManagementModule bbposManagementModule, Provider<BBDeviceController> controllerProvider) {
        return new BbposManagementModule_ProvideBbposDeviceControllerFactory(bbposManagementModule, controllerProvider);
    }

    /**
     * Static so a caller that already holds a BBDeviceController can convert it without a provider
     * chain, with the same null rejection that get() applies.
     */
    public static BbposDeviceController provideBbposDeviceController(BbposManagementModule bbposManagementModule, BBDeviceController bBDeviceController) {
        BbposDeviceController provideBbposDeviceController = bbposManagementModule.provideBbposDeviceController(bBDeviceController);
        // A null from the module throws NullPointerException here, so consumers never receive a
        // null BbposDeviceController.
        Objects.requireNonNull(provideBbposDeviceController, "Cannot return null from a non-@Nullable @Provides method");
        return provideBbposDeviceController;
    }

    @Override
    public BbposDeviceController get() {
        return provideBbposDeviceController(this.module, this.controllerProvider.get());
    }
}
