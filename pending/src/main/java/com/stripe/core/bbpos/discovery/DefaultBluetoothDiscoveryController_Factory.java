/*
 * Builds a DefaultBluetoothDiscoveryController from a BbposBluetoothScanner, a
 * ReaderStatusListener and a Clock. get() resolves all three from providers on every call and
 * hands them to newInstance in that order. create and the constructor take them in the same order.
 */
package com.stripe.core.bbpos.discovery;

import com.stripe.core.hardware.status.ReaderStatusListener;
import com.stripe.core.time.Clock;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultBluetoothDiscoveryController_Factory implements Provider {
    /**
     * Fields are declared as scanner, clock, listener, but assigned and passed as scanner,
     * listener, clock. Swapping the listener and clock arguments anywhere would not compile, since
     * their types differ.
     */
    private final Provider<BbposBluetoothScanner> bluetoothScannerProvider;

    private final Provider<Clock> clockProvider;

    private final Provider<ReaderStatusListener> readerStatusListenerProvider;

    public DefaultBluetoothDiscoveryController_Factory(Provider<BbposBluetoothScanner> bluetoothScannerProvider, Provider<ReaderStatusListener> readerStatusListenerProvider, Provider<Clock> clockProvider) {
        this.bluetoothScannerProvider = bluetoothScannerProvider;
        this.readerStatusListenerProvider = readerStatusListenerProvider;
        this.clockProvider = clockProvider;
    }

    public static DefaultBluetoothDiscoveryController_Factory create(Provider<BbposBluetoothScanner> bluetoothScannerProvider, Provider<ReaderStatusListener> readerStatusListenerProvider, Provider<Clock> clockProvider) {
        return new DefaultBluetoothDiscoveryController_Factory(bluetoothScannerProvider, readerStatusListenerProvider, clockProvider);
    }

    public static DefaultBluetoothDiscoveryController newInstance(BbposBluetoothScanner scanner, ReaderStatusListener listener, Clock clock) {
        return new DefaultBluetoothDiscoveryController(scanner, listener, clock);
    }

    @Override
    public DefaultBluetoothDiscoveryController get() {
        // Each get() returns the result of a new constructor call, built from whatever the three
        // providers return at that moment.
        return newInstance(bluetoothScannerProvider.get(), readerStatusListenerProvider.get(), clockProvider.get());
    }
}
