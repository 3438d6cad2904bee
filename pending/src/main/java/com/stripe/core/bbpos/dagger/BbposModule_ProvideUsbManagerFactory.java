/*
 * Supplies an Android UsbManager by passing a Context from the stored provider to the module's
 * provideUsbManager at each get() call. If the module returns null, requireNonNull throws
 * NullPointerException with the fixed message instead of handing null onward.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;
import android.hardware.usb.UsbManager;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideUsbManagerFactory implements Provider {
  private final BbposModule module;

  private final Provider<Context> contextProvider;

  public BbposModule_ProvideUsbManagerFactory(BbposModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static BbposModule_ProvideUsbManagerFactory create(BbposModule module, Provider<Context> contextProvider) {
    return new BbposModule_ProvideUsbManagerFactory(module, contextProvider);
  }

  public static UsbManager provideUsbManager(BbposModule module, Context context) {
    UsbManager manager = module.provideUsbManager(context);
    return Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UsbManager get() {
    // The Context is fetched fresh from its provider on every call before the module sees it.
    return provideUsbManager(module, contextProvider.get());
  }
}
