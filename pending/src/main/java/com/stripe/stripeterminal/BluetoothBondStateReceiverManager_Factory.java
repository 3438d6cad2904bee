package com.stripe.stripeterminal;

import android.content.Context;

import x8.a_2;

/**
 * Builds a new BluetoothBondStateReceiverManager on every get(). The Context is fetched from its
 * holder at that moment, not when the factory is created.
 */
public final class BluetoothBondStateReceiverManager_Factory implements a_2<BluetoothBondStateReceiverManager> {
  private final a_2<Context> contextProvider;

  public BluetoothBondStateReceiverManager_Factory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothBondStateReceiverManager get() {
    return newInstance(contextProvider.get());
  }

  public static BluetoothBondStateReceiverManager_Factory create(a_2<Context> contextProvider) {
    return new BluetoothBondStateReceiverManager_Factory(contextProvider);
  }

  public static BluetoothBondStateReceiverManager newInstance(Context context) {
    return new BluetoothBondStateReceiverManager(context);
  }
}
