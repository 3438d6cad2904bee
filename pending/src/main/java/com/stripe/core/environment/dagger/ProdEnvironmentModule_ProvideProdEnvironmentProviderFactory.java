/*
 * Supplies the EnvironmentProvider that ProdEnvironmentModule.INSTANCE returns, for Dagger. The
 * factory has no dependencies, so create() always returns one shared instance from InstanceHolder.
 * Each get() asks the module again and rejects a null result.
 */
package com.stripe.core.environment.dagger;

import com.stripe.core.environment.EnvironmentProvider;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProdEnvironmentModule_ProvideProdEnvironmentProviderFactory implements Factory<EnvironmentProvider> {
  @Override
  public EnvironmentProvider get() {
    return provideProdEnvironmentProvider();
  }

  public static ProdEnvironmentModule_ProvideProdEnvironmentProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnvironmentProvider provideProdEnvironmentProvider() {
    EnvironmentProvider environmentProvider = ProdEnvironmentModule.INSTANCE.provideProdEnvironmentProvider();
    Objects.requireNonNull(environmentProvider, "Cannot return null from a non-@Nullable @Provides method");
    return environmentProvider;
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first touched. JVM class initialization makes that creation
     * happen once, even when create() is called concurrently.
     */
    private static final ProdEnvironmentModule_ProvideProdEnvironmentProviderFactory INSTANCE = new ProdEnvironmentModule_ProvideProdEnvironmentProviderFactory();

    private InstanceHolder() {}
  }
}
