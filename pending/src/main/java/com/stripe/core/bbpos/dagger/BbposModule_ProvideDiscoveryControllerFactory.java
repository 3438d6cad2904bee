/*
 * Supplies a DiscoveryController by passing a BbposProxyDiscoveryController into the module's
 * provideDiscoveryController and refusing a null result. get() resolves the proxy controller from
 * its provider and then calls the static provide method. The null check lives in that static
 * method, so both paths keep it.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposProxyDiscoveryController;
import com.stripe.core.hardware.DiscoveryController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideDiscoveryControllerFactory implements Provider {
  private final BbposModule module;

  private final Provider<BbposProxyDiscoveryController> proxyDiscoveryControllerProvider;

  public BbposModule_ProvideDiscoveryControllerFactory(BbposModule module, Provider<BbposProxyDiscoveryController> proxyDiscoveryControllerProvider) {
    this.module = module;
    this.proxyDiscoveryControllerProvider = proxyDiscoveryControllerProvider;
  }

  /**
   * Static creation method that only wraps the two arguments; nothing is resolved until get()
   * runs.
   */
  public static BbposModule_ProvideDiscoveryControllerFactory create(BbposModule module, Provider<BbposProxyDiscoveryController> controllerProvider) {
    return new BbposModule_ProvideDiscoveryControllerFactory(module, controllerProvider);
  }

  public static DiscoveryController provideDiscoveryController(BbposModule module, BbposProxyDiscoveryController controller) {
    DiscoveryController provided = module.provideDiscoveryController(controller);
    // A null result from the module becomes a NullPointerException here.
    return Objects.requireNonNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DiscoveryController get() {
    return provideDiscoveryController(module, proxyDiscoveryControllerProvider.get());
  }
}
