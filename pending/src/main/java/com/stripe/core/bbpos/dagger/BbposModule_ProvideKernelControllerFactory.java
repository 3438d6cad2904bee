/*
 * Supplies the hardware-layer KernelController by passing the bbpos.emv KernelController to the
 * module's provideKernelController, then checking the result for null. get() resolves the bbpos
 * controller again on each call and delegates to the static method.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.emv.KernelController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposModule_ProvideKernelControllerFactory implements Provider {
  private final BbposModule module;

  private final Provider<KernelController> bbposKernelControllerProvider;

  public BbposModule_ProvideKernelControllerFactory(BbposModule module, Provider<KernelController> bbposKernelControllerProvider) {
    this.module = module;
    this.bbposKernelControllerProvider = bbposKernelControllerProvider;
  }

  public static BbposModule_ProvideKernelControllerFactory create(BbposModule module, Provider<KernelController> controllerProvider) {
    return new BbposModule_ProvideKernelControllerFactory(module, controllerProvider);
  }

  /**
   * The return type is written fully qualified because the imported KernelController is the
   * com.stripe.core.bbpos.emv one. The two same-named types are the input and the output of this
   * conversion.
   */
  public static com.stripe.core.hardware.emv.KernelController provideKernelController(BbposModule module,
      KernelController controller) {
    com.stripe.core.hardware.emv.KernelController provided = module.provideKernelController(controller);
    return Objects.requireNonNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public com.stripe.core.hardware.emv.KernelController get() {
    return provideKernelController(module, bbposKernelControllerProvider.get());
  }
}
