/*
 * Supplies the on-reader tipping flag as a Boolean by the same route. get pulls a
 * FeatureFlagsRepository from the provider and passes it with the stored FeatureFlagModule to the
 * static helper, which asks the module. No value is stored, so each get makes a new call to the
 * module.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.core.featureflag.FeatureFlagsRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory implements a_2 {
    private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;
    private final FeatureFlagModule module;

    public FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory(FeatureFlagModule featureFlagModule, Provider<FeatureFlagsRepository> provider) {
        this.module = featureFlagModule;
        this.featureFlagsRepositoryProvider = provider;
    }

    public static FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory create(FeatureFlagModule featureFlagModule, Provider<FeatureFlagsRepository> provider) {
        return new FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory(featureFlagModule, provider);
    }

    /**
     * Static form for callers that already have both the module and the repository; it needs no
     * factory.
     */
    public static boolean providesOnReaderTippingEnabled(FeatureFlagModule featureFlagModule, FeatureFlagsRepository featureFlagsRepository) {
        return featureFlagModule.providesOnReaderTippingEnabled(featureFlagsRepository);
    }

    @Override // x8.a_2
    public Boolean get() {
        // The repository is taken from the provider before the module is called, and the boolean
        // is autoboxed on return.
        return providesOnReaderTippingEnabled(this.module, this.featureFlagsRepositoryProvider.get());
    }
}
