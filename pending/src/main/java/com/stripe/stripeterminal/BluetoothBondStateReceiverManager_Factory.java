/*
 * Builds BluetoothBondStateReceiverManager objects from an Android Context; the stored provider is
 * resolved on every get() call, and the Context goes through newInstance to the constructor.
 */
package com.stripe.stripeterminal;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BluetoothBondStateReceiverManager_Factory implements Factory<BluetoothBondStateReceiverManager> {
  private final Provider<Context> contextProvider;

  public BluetoothBondStateReceiverManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothBondStateReceiverManager get() {
    return newInstance(contextProvider.get());
  }

  public static BluetoothBondStateReceiverManager_Factory create(Provider<Context> contextProvider) {
    return new BluetoothBondStateReceiverManager_Factory(contextProvider);
  }

  /**
   * Skips the provider entirely, for callers that already hold a Context.
   */
  public static BluetoothBondStateReceiverManager newInstance(Context context) {
    return new BluetoothBondStateReceiverManager(context);
  }
}
