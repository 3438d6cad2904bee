/*
 * Provides the BluetoothAdapter that BbposModule returns. The module is the only input, and no
 * value is kept between calls.
 */
package com.stripe.core.bbpos.dagger;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideBluetoothAdapterFactory implements Provider {
    /**
     * This is the only field, and with no providers held, this factory depends on nothing else in
     * the graph.
     */
    private final BbposModule module;

    public BbposModule_ProvideBluetoothAdapterFactory(BbposModule bbposModule) {
        this.module = bbposModule;
    }

    public static BbposModule_ProvideBluetoothAdapterFactory create(BbposModule bbposModule) {
        return new BbposModule_ProvideBluetoothAdapterFactory(bbposModule);
    }

    /**
     * There is no null check here, so whatever the module returns, including null, goes straight
     * to consumers.
     */
    public static BluetoothAdapter provideBluetoothAdapter(BbposModule bbposModule) {
        return bbposModule.provideBluetoothAdapter();
    }

    @Override
    public BluetoothAdapter get() {
        return provideBluetoothAdapter(this.module);
    }
}
