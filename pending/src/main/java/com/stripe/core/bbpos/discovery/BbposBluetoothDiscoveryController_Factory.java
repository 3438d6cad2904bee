/*
 * Builds a BbposBluetoothDiscoveryController from a BbposDeviceController by calling its
 * constructor directly, with no module step and no null check. get() resolves the device
 * controller from its provider on every call and passes it to newInstance. Callers that already
 * hold a controller can use newInstance themselves.
 */
package com.stripe.core.bbpos.discovery;

import com.stripe.core.bbpos.BbposDeviceController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposBluetoothDiscoveryController_Factory implements Provider {
    private final Provider<BbposDeviceController> bbposDeviceControllerProvider;

    public BbposBluetoothDiscoveryController_Factory(Provider<BbposDeviceController> bbposDeviceControllerProvider) {
        this.bbposDeviceControllerProvider = bbposDeviceControllerProvider;
    }

    public static BbposBluetoothDiscoveryController_Factory create(Provider<BbposDeviceController> bbposDeviceControllerProvider) {
        return new BbposBluetoothDiscoveryController_Factory(bbposDeviceControllerProvider);
    }

    public static BbposBluetoothDiscoveryController newInstance(BbposDeviceController controller) {
        return new BbposBluetoothDiscoveryController(controller);
    }

    @Override
    public BbposBluetoothDiscoveryController get() {
        return newInstance(bbposDeviceControllerProvider.get());
    }
}
