/*
 * Builds FeatureFlagsRepository objects for Dagger injection. get takes a SharedPrefs from the
 * stored provider on every call and hands it to newInstance, which runs the constructor. Nothing
 * is cached here, so each get yields a new repository.
 */
package com.stripe.core.featureflag;

import com.stripe.core.storage.SharedPrefs;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureFlagsRepository_Factory implements a_2 {
    private final Provider<SharedPrefs> sharedPrefsProvider;

    public FeatureFlagsRepository_Factory(Provider<SharedPrefs> sharedPrefsProvider) {
        this.sharedPrefsProvider = sharedPrefsProvider;
    }

    public static FeatureFlagsRepository_Factory create(Provider<SharedPrefs> provider) {
        return new FeatureFlagsRepository_Factory(provider);
    }

    /**
     * Static entry point that lets a caller who already holds a SharedPrefs build the repository
     * without creating a factory.
     */
    public static FeatureFlagsRepository newInstance(SharedPrefs sharedPrefs) {
        return new FeatureFlagsRepository(sharedPrefs);
    }

    @Override // x8.a_2
    public FeatureFlagsRepository get() {
        return newInstance(this.sharedPrefsProvider.get());
    }
}
