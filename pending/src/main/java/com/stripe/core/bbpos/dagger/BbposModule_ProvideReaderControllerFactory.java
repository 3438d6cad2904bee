/*
 * Supplies a ReaderController by handing a BbposReaderController to the module's
 * provideReaderController and rejecting null. Construction only stores the module and the
 * provider. The BbposReaderController is requested from the provider at each get() and then passed
 * through the static method.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderController;
import com.stripe.core.hardware.ReaderController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideReaderControllerFactory implements Provider {
  private final BbposModule module;

  private final Provider<BbposReaderController> bbposReaderControllerProvider;

  public BbposModule_ProvideReaderControllerFactory(BbposModule module, Provider<BbposReaderController> bbposReaderControllerProvider) {
    this.module = module;
    this.bbposReaderControllerProvider = bbposReaderControllerProvider;
  }

  public static BbposModule_ProvideReaderControllerFactory create(BbposModule module, Provider<BbposReaderController> controllerProvider) {
    return new BbposModule_ProvideReaderControllerFactory(module, controllerProvider);
  }

  /**
   * Usable without a factory instance. The module decides which ReaderController to return, and a
   * null result throws NullPointerException at the requireNonNull below.
   */
  public static ReaderController provideReaderController(BbposModule module,
                                                         BbposReaderController controller) {
    ReaderController provided = module.provideReaderController(controller);
    return Objects.requireNonNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReaderController get() {
    return provideReaderController(module, bbposReaderControllerProvider.get());
  }
}
