/*
 * Supplies a BBDeviceOTAController from BbposModule, layered on a BBDeviceController. get()
 * resolves the context, OTA listener and device controller providers left to right, then hands
 * them with the stored module to the static provide method. That method forwards to
 * BbposModule.provideBBDeviceOTAController and throws if the result is null. Every get() call
 * reaches the module again, because this class keeps no instance.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.stripe.core.bbpos.BbposOtaListener;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideBBDeviceOTAControllerFactory implements Provider {
    private final BbposModule module;
    private final Provider<Context> contextProvider;
    private final Provider<BbposOtaListener> listenerProvider;
    /**
     * Source of the underlying device controller that the OTA controller wraps; it is asked for a
     * value last, after context and listener.
     */
    private final Provider<BBDeviceController> deviceControllerProvider;

    public BbposModule_ProvideBBDeviceOTAControllerFactory(BbposModule bbposModule, Provider<Context> contextProvider, Provider<BbposOtaListener> listenerProvider, Provider<BBDeviceController> deviceControllerProvider) {
        this.module = bbposModule;
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
        this.deviceControllerProvider = deviceControllerProvider;
    }

    public static BbposModule_ProvideBBDeviceOTAControllerFactory create(BbposModule bbposModule, Provider<Context> contextProvider, Provider<BbposOtaListener> listenerProvider, Provider<BBDeviceController> deviceControllerProvider) {
        return new BbposModule_ProvideBBDeviceOTAControllerFactory(bbposModule, contextProvider, listenerProvider, deviceControllerProvider);
    }

    public static BBDeviceOTAController provideBBDeviceOTAController(BbposModule bbposModule, Context context, BbposOtaListener bbposOtaListener, BBDeviceController bBDeviceController) {
        BBDeviceOTAController provideBBDeviceOTAController = bbposModule.provideBBDeviceOTAController(context, bbposOtaListener, bBDeviceController);
        // A null OTA controller from the module throws a NullPointerException at this point, so
        // get() either returns a controller or fails.
        Objects.requireNonNull(provideBBDeviceOTAController, "Cannot return null from a non-@Nullable @Provides method");
        return provideBBDeviceOTAController;
    }

    @Override
    public BBDeviceOTAController get() {
        return provideBBDeviceOTAController(this.module, this.contextProvider.get(), this.listenerProvider.get(), this.deviceControllerProvider.get());
    }
}
