/*
 * Supplies UsbPermissionReceiverManager objects for dependency injection: create() wraps two
 * holders in a factory, get() resolves them and hands the values to newInstance(), which calls the
 * constructor directly and can also be used without holders.
 */
package com.stripe.stripeterminal;

import android.content.Context;
import android.hardware.usb.UsbManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a fresh UsbPermissionReceiverManager on each get(), reading the Context and then the
 * UsbManager from their holders; the factory caches neither value.
 */
public final class UsbPermissionReceiverManager_Factory implements Factory<UsbPermissionReceiverManager> {
  private final Provider<Context> contextProvider;

  private final Provider<UsbManager> usbManagerProvider;

  public UsbPermissionReceiverManager_Factory(Provider<Context> contextProvider,
      Provider<UsbManager> usbManagerProvider) {
    this.contextProvider = contextProvider;
    this.usbManagerProvider = usbManagerProvider;
  }

  @Override
  public UsbPermissionReceiverManager get() {
    return newInstance(contextProvider.get(), usbManagerProvider.get());
  }

  /**
   * Only stores the holders; neither is asked for a value until get() runs.
   */
  public static UsbPermissionReceiverManager_Factory create(Provider<Context> contextProvider,
      Provider<UsbManager> usbManagerProvider) {
    return new UsbPermissionReceiverManager_Factory(contextProvider, usbManagerProvider);
  }

  /**
   * Parameter order mirrors the UsbPermissionReceiverManager constructor; keep this method, get()
   * and create in step when a dependency changes.
   */
  public static UsbPermissionReceiverManager newInstance(Context context, UsbManager usbManager) {
    return new UsbPermissionReceiverManager(context, usbManager);
  }
}
