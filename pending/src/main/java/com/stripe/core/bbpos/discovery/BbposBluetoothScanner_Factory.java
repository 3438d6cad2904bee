/*
 * Builds a BbposBluetoothScanner from a c_2 value, a ReaderStatusListener and a BluetoothLeScanner
 * provider. get() resolves the first two at call time but passes scannerProvider itself,
 * unresolved. Obtaining the BluetoothLeScanner is therefore left to the scanner object.
 */
package com.stripe.core.bbpos.discovery;

import android.bluetooth.le.BluetoothLeScanner;

import com.stripe.core.hardware.status.ReaderStatusListener;

import kotlinx.coroutines.c_2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposBluetoothScanner_Factory implements Provider {
    private final Provider<c_2> dispatcherProvider;
    private final Provider<ReaderStatusListener> readerStatusListenerProvider;
    private final Provider<BluetoothLeScanner> scannerProvider;

    /**
     * The parameter names differ from the fields they fill. readerStatusListener and scanner are
     * providers here, not resolved values.
     */
    public BbposBluetoothScanner_Factory(Provider<c_2> dispatcherProvider, Provider<ReaderStatusListener> readerStatusListener, Provider<BluetoothLeScanner> scanner) {
        this.dispatcherProvider = dispatcherProvider;
        this.readerStatusListenerProvider = readerStatusListener;
        this.scannerProvider = scanner;
    }

    public static BbposBluetoothScanner_Factory create(Provider<c_2> dispatcherProvider, Provider<ReaderStatusListener> readerStatusListener, Provider<BluetoothLeScanner> scanner) {
        return new BbposBluetoothScanner_Factory(dispatcherProvider, readerStatusListener, scanner);
    }

    public static BbposBluetoothScanner newInstance(c_2 dispatcher, ReaderStatusListener readerStatusListener, Provider<BluetoothLeScanner> scanner) {
        return new BbposBluetoothScanner(dispatcher, readerStatusListener, scanner);
    }

    @Override
    public BbposBluetoothScanner get() {
        // scannerProvider is passed as is, matching newInstance, whose third parameter is a
        // Provider rather than a BluetoothLeScanner.
        return newInstance(dispatcherProvider.get(), readerStatusListenerProvider.get(), scannerProvider);
    }
}
