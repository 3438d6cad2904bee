/*
 * Supplies a BbposDeviceController for payment collection by passing a BBDeviceController to
 * BbposPaymentCollectModule's provideBbposDeviceControllerPaymentCollection. The module, not this
 * class, builds the result. This class resolves the BBDeviceController from its provider on each
 * get() call and rejects a null return with NullPointerException.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposDeviceController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposPaymentCollectModule_ProvideBbposDeviceControllerPaymentCollectionFactory implements Provider {
  private final BbposPaymentCollectModule module;

  /**
   * Provider of the lower-level BBDeviceController. No resolved instance is stored here, so each
   * get() asks this provider again.
   */
  private final Provider<BBDeviceController> controllerProvider;

  public BbposPaymentCollectModule_ProvideBbposDeviceControllerPaymentCollectionFactory(BbposPaymentCollectModule module, Provider<BBDeviceController> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  public static BbposPaymentCollectModule_ProvideBbposDeviceControllerPaymentCollectionFactory create(BbposPaymentCollectModule module, Provider<BBDeviceController> controllerProvider) {
    return new BbposPaymentCollectModule_ProvideBbposDeviceControllerPaymentCollectionFactory(module, controllerProvider);
  }

  /**
   * Static entry point usable without a factory; its requireNonNull is the only null check on this
   * path.
   */
  public static BbposDeviceController provideBbposDeviceControllerPaymentCollection(BbposPaymentCollectModule module, BBDeviceController controller) {
    BbposDeviceController provided = module.provideBbposDeviceControllerPaymentCollection(controller);
    return Objects.requireNonNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BbposDeviceController get() {
    return provideBbposDeviceControllerPaymentCollection(module, controllerProvider.get());
  }
}
