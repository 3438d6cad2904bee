/*
 * Supplies a ReaderUpdateController by converting a BbposReaderUpdateController through the
 * module's provideUpdateController. get() asks the stored provider for the update controller on
 * each call. The static method throws NullPointerException if the module returns null, so get()
 * never returns null.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderUpdateController;
import com.stripe.core.hardware.updates.ReaderUpdateController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideUpdateControllerFactory implements Provider {
  private final BbposModule module;

  /**
   * Kept as a provider rather than an instance, so building this factory does not itself build the
   * update controller.
   */
  private final Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider;

  public BbposModule_ProvideUpdateControllerFactory(BbposModule module, Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider) {
    this.module = module;
    this.bbposReaderUpdateControllerProvider = bbposReaderUpdateControllerProvider;
  }

  public static BbposModule_ProvideUpdateControllerFactory create(BbposModule module, Provider<BbposReaderUpdateController> controllerProvider) {
    return new BbposModule_ProvideUpdateControllerFactory(module, controllerProvider);
  }

  public static ReaderUpdateController provideUpdateController(BbposModule module, BbposReaderUpdateController controller) {
    ReaderUpdateController provided = module.provideUpdateController(controller);
    return Objects.requireNonNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReaderUpdateController get() {
    return provideUpdateController(module, bbposReaderUpdateControllerProvider.get());
  }
}
