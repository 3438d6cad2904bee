/*
 * Supplies a BBDeviceController by delegating to
 * BbposManagementModule.provideBBDeviceManagementController with a Context and a
 * BbposManagementListener. get() resolves both providers on each call and passes them, with the
 * stored module instance, to the static provide method, which rejects a null result. Nothing is
 * cached, so each get() calls the module method again.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposManagementListener;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposManagementModule_ProvideBBDeviceManagementControllerFactory implements Provider {
    /**
     * Held directly rather than through a provider, so every call uses the same module object
     * given at construction.
     */
    private final BbposManagementModule module;
    private final Provider<Context> contextProvider;
    private final Provider<BbposManagementListener> listenerProvider;

    public BbposManagementModule_ProvideBBDeviceManagementControllerFactory(BbposManagementModule bbposManagementModule, Provider<Context> contextProvider, Provider<BbposManagementListener> listenerProvider) {
        this.module = bbposManagementModule;
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
    }

    public static BbposManagementModule_ProvideBBDeviceManagementControllerFactory create(BbposManagementModule bbposManagementModule, Provider<Context> contextProvider, Provider<BbposManagementListener> listenerProvider) {
        return new BbposManagementModule_ProvideBBDeviceManagementControllerFactory(bbposManagementModule, contextProvider, listenerProvider);
    }

    public static BBDeviceController provideBBDeviceManagementController(BbposManagementModule bbposManagementModule, Context context, BbposManagementListener bbposManagementListener) {
        BBDeviceController provideBBDeviceManagementController = bbposManagementModule.provideBBDeviceManagementController(context, bbposManagementListener);
        // A null from the module method fails here with a NullPointerException carrying this
        // message, so callers of get() never receive null.
        Objects.requireNonNull(provideBBDeviceManagementController, "Cannot return null from a non-@Nullable @Provides method");
        return provideBBDeviceManagementController;
    }

    @Override
    public BBDeviceController get() {
        return provideBBDeviceManagementController(this.module, this.contextProvider.get(), this.listenerProvider.get());
    }
}
