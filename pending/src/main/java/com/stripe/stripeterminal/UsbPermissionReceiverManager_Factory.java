package com.stripe.stripeterminal;

import android.content.Context;
import android.hardware.usb.UsbManager;

import x8.a_2;

/**
 * Creates a fresh UsbPermissionReceiverManager on each get(), reading the Context and then the
 * UsbManager from their holders; the factory caches neither value.
 */
public final class UsbPermissionReceiverManager_Factory implements a_2<UsbPermissionReceiverManager> {
  private final a_2<Context> contextProvider;

  private final a_2<UsbManager> usbManagerProvider;

  public UsbPermissionReceiverManager_Factory(a_2<Context> contextProvider,
      a_2<UsbManager> usbManagerProvider) {
    this.contextProvider = contextProvider;
    this.usbManagerProvider = usbManagerProvider;
  }

  @Override
  public UsbPermissionReceiverManager get() {
    return newInstance(contextProvider.get(), usbManagerProvider.get());
  }

  public static UsbPermissionReceiverManager_Factory create(a_2<Context> contextProvider,
      a_2<UsbManager> usbManagerProvider) {
    return new UsbPermissionReceiverManager_Factory(contextProvider, usbManagerProvider);
  }

  public static UsbPermissionReceiverManager newInstance(Context context, UsbManager usbManager) {
    return new UsbPermissionReceiverManager(context, usbManager);
  }
}
