/*
 * Exposes a BluetoothLeScanner obtained from BbposModule for a given BluetoothAdapter. get()
 * resolves the adapter provider and hands the adapter, with the stored module, to the static
 * method, which returns the module's result directly.
 */
package com.stripe.core.bbpos.dagger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideBluetoothLeScannerFactory implements Provider {
    private final BbposModule module;
    private final Provider<BluetoothAdapter> adapterProvider;

    public BbposModule_ProvideBluetoothLeScannerFactory(BbposModule bbposModule, Provider<BluetoothAdapter> adapterProvider) {
        this.module = bbposModule;
        this.adapterProvider = adapterProvider;
    }

    public static BbposModule_ProvideBluetoothLeScannerFactory create(BbposModule bbposModule, Provider<BluetoothAdapter> adapterProvider) {
        return new BbposModule_ProvideBluetoothLeScannerFactory(bbposModule, adapterProvider);
    }

    public static BluetoothLeScanner provideBluetoothLeScanner(BbposModule bbposModule, BluetoothAdapter bluetoothAdapter) {
        // Unlike the controller factories, this method has no requireNonNull check, so a null
        // scanner from the module is passed straight to the caller.
        return bbposModule.provideBluetoothLeScanner(bluetoothAdapter);
    }

    @Override
    public BluetoothLeScanner get() {
        return provideBluetoothLeScanner(this.module, this.adapterProvider.get());
    }
}
