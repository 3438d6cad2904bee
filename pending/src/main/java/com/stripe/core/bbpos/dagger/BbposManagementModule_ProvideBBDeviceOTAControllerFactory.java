/*
 * Supplies a BBDeviceOTAController through BbposManagementModule, which needs a Context, an OTA
 * listener and an already built BBDeviceController. get() resolves the three providers in argument
 * order: context, listener, then device controller. It then calls the static provide method, which
 * forwards to the module and throws if the module returns null. No result is cached, so repeated
 * get() calls invoke the module and all three providers again.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.stripe.core.bbpos.BbposOtaListener;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposManagementModule_ProvideBBDeviceOTAControllerFactory implements Provider {
    private final BbposManagementModule module;
    private final Provider<Context> contextProvider;
    private final Provider<BbposOtaListener> listenerProvider;
    /**
     * The OTA controller is built on top of whatever BBDeviceController this provider yields, so
     * that controller exists before the module method runs.
     */
    private final Provider<BBDeviceController> deviceControllerProvider;

    public BbposManagementModule_ProvideBBDeviceOTAControllerFactory(BbposManagementModule bbposManagementModule, Provider<Context> contextProvider, Provider<BbposOtaListener> listenerProvider, Provider<BBDeviceController> deviceControllerProvider) {
        this.module = bbposManagementModule;
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
        this.deviceControllerProvider = deviceControllerProvider;
    }

    public static BbposManagementModule_ProvideBBDeviceOTAControllerFactory create(BbposManagementModule bbposManagementModule, Provider<Context> contextProvider, Provider<BbposOtaListener> listenerProvider, Provider<BBDeviceController> deviceControllerProvider) {
        return new BbposManagementModule_ProvideBBDeviceOTAControllerFactory(bbposManagementModule, contextProvider, listenerProvider, deviceControllerProvider);
    }

    public static BBDeviceOTAController provideBBDeviceOTAController(BbposManagementModule bbposManagementModule, Context context, BbposOtaListener bbposOtaListener, BBDeviceController bBDeviceController) {
        BBDeviceOTAController provideBBDeviceOTAController = bbposManagementModule.provideBBDeviceOTAController(context, bbposOtaListener, bBDeviceController);
        // A null controller from the module throws a NullPointerException here instead of reaching
        // callers of get().
        Objects.requireNonNull(provideBBDeviceOTAController, "Cannot return null from a non-@Nullable @Provides method");
        return provideBBDeviceOTAController;
    }

    @Override
    public BBDeviceOTAController get() {
        return provideBBDeviceOTAController(this.module, this.contextProvider.get(), this.listenerProvider.get(), this.deviceControllerProvider.get());
    }
}
