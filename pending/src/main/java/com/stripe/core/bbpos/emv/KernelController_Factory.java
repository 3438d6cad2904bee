/*
 * Builds KernelController objects for dependency injection. get() wraps the stored
 * BbposDeviceController provider with ProviderHelper.lazy and hands the resulting LazyProvider to
 * newInstance, which calls the constructor. create() and the public constructor do the same thing.
 */
package com.stripe.core.bbpos.emv;

import com.stripe.core.bbpos.BbposDeviceController;

import c8.LazyProvider;

import d8.ProviderHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class KernelController_Factory implements Factory<KernelController> {
    private final Provider<BbposDeviceController> deviceControllerProvider;

    public KernelController_Factory(Provider<BbposDeviceController> deviceControllerProvider) {
        this.deviceControllerProvider = deviceControllerProvider;
    }

    @Override
    public KernelController get() {
        // Each call returns a new KernelController, because newInstance always uses new.
        return newInstance(ProviderHelper.lazy(deviceControllerProvider));
    }

    public static KernelController_Factory create(Provider<BbposDeviceController> deviceControllerProvider) {
        return new KernelController_Factory(deviceControllerProvider);
    }

    public static KernelController newInstance(LazyProvider<BbposDeviceController> deviceControllerProvider) {
        return new KernelController(deviceControllerProvider);
    }
}
