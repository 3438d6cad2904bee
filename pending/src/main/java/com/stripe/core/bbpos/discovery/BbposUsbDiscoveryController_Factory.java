/*
 * Builds a BbposUsbDiscoveryController from a c_2 value, a ReaderStatusListener and a UsbManager,
 * all resolved from providers at each get() call. Unlike the Bluetooth scanner factory, this one
 * passes every dependency already resolved. The UsbManager is therefore obtained before the
 * controller is constructed.
 */
package com.stripe.core.bbpos.discovery;

import android.hardware.usb.UsbManager;

import com.stripe.core.hardware.status.ReaderStatusListener;

import kotlinx.coroutines.c_2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposUsbDiscoveryController_Factory implements Provider {
    private final Provider<c_2> dispatcherProvider;
    private final Provider<ReaderStatusListener> readerStatusListenerProvider;
    private final Provider<UsbManager> usbManagerProvider;

    public BbposUsbDiscoveryController_Factory(Provider<c_2> dispatcherProvider, Provider<ReaderStatusListener> readerStatusListener, Provider<UsbManager> usbManager) {
        this.dispatcherProvider = dispatcherProvider;
        this.readerStatusListenerProvider = readerStatusListener;
        this.usbManagerProvider = usbManager;
    }

    /**
     * Arguments must be given in the constructor's order: the c_2 provider, then the listener
     * provider, then the UsbManager provider.
     */
    public static BbposUsbDiscoveryController_Factory create(Provider<c_2> dispatcherProvider, Provider<ReaderStatusListener> readerStatusListener, Provider<UsbManager> usbManager) {
        return new BbposUsbDiscoveryController_Factory(dispatcherProvider, readerStatusListener, usbManager);
    }

    public static BbposUsbDiscoveryController newInstance(c_2 dispatcher, ReaderStatusListener readerStatusListener, UsbManager usbManager) {
        return new BbposUsbDiscoveryController(dispatcher, readerStatusListener, usbManager);
    }

    @Override
    public BbposUsbDiscoveryController get() {
        // The three providers are queried left to right, each once per call.
        return newInstance(dispatcherProvider.get(), readerStatusListenerProvider.get(), usbManagerProvider.get());
    }
}
