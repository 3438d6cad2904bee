/*
 * Supplies a ReaderConfigurationUpdateController by handing a
 * BbposReaderConfigurationUpdateController to the module's provideConfigurationUpdateController
 * and rejecting a null result. Each get() call first asks the stored provider for a controller and
 * then runs the static provide method. Callers can also use that static method directly, without a
 * factory instance.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderConfigurationUpdateController;
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideConfigurationUpdateControllerFactory implements Provider {
  private final BbposModule module;

  /**
   * This provider is resolved only inside get(), so a controller is requested from it on every
   * get() call rather than once at construction.
   */
  private final Provider<BbposReaderConfigurationUpdateController>
      bbposReaderConfigurationUpdateControllerProvider;

  public BbposModule_ProvideConfigurationUpdateControllerFactory(BbposModule module, Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider) {
    this.module = module;
    this.bbposReaderConfigurationUpdateControllerProvider = bbposReaderConfigurationUpdateControllerProvider;
  }

  public static BbposModule_ProvideConfigurationUpdateControllerFactory create(BbposModule module, Provider<BbposReaderConfigurationUpdateController> controllerProvider) {
    return new BbposModule_ProvideConfigurationUpdateControllerFactory(module, controllerProvider);
  }

  public static ReaderConfigurationUpdateController provideConfigurationUpdateController(
      BbposModule module,
      BbposReaderConfigurationUpdateController controller) {
    ReaderConfigurationUpdateController provided = module.provideConfigurationUpdateController(controller);
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Objects.requireNonNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReaderConfigurationUpdateController get() {
    return provideConfigurationUpdateController(module, bbposReaderConfigurationUpdateControllerProvider.get());
  }
}
