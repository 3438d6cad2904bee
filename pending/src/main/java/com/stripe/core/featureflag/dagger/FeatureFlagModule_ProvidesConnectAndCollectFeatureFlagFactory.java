/*
 * Supplies the connect-and-collect feature flag as a Boolean. get first obtains a
 * FeatureFlagsRepository from the stored provider, then passes it with the held FeatureFlagModule
 * to the static helper. The helper leaves the decision to the module. The factory keeps no result,
 * so every get calls the module again with a repository just taken from the provider.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.core.featureflag.FeatureFlagsRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureFlagModule_ProvidesConnectAndCollectFeatureFlagFactory implements a_2 {
    private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;
    private final FeatureFlagModule module;

    public FeatureFlagModule_ProvidesConnectAndCollectFeatureFlagFactory(FeatureFlagModule featureFlagModule, Provider<FeatureFlagsRepository> provider) {
        this.module = featureFlagModule;
        this.featureFlagsRepositoryProvider = provider;
    }

    public static FeatureFlagModule_ProvidesConnectAndCollectFeatureFlagFactory create(FeatureFlagModule featureFlagModule, Provider<FeatureFlagsRepository> provider) {
        return new FeatureFlagModule_ProvidesConnectAndCollectFeatureFlagFactory(featureFlagModule, provider);
    }

    /**
     * Works without a factory instance, so code holding a module and a repository can get the same
     * answer directly.
     */
    public static boolean providesConnectAndCollectFeatureFlag(FeatureFlagModule featureFlagModule, FeatureFlagsRepository featureFlagsRepository) {
        return featureFlagModule.providesConnectAndCollectFeatureFlag(featureFlagsRepository);
    }

    @Override // x8.a_2
    public Boolean get() {
        // The helper's primitive boolean is autoboxed here to match the Boolean return type of
        // get.
        return providesConnectAndCollectFeatureFlag(this.module, this.featureFlagsRepositoryProvider.get());
    }
}
