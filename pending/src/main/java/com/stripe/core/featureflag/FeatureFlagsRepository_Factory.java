package com.stripe.core.featureflag;

import com.stripe.core.storage.SharedPrefs;

import x8.a_2;

/**
 * Each get() builds a new FeatureFlagsRepository, so instances are never shared unless the caller
 * keeps one.
 */
public final class FeatureFlagsRepository_Factory implements a_2 {
    private final a_2<SharedPrefs> sharedPrefsProvider;

    public FeatureFlagsRepository_Factory(a_2<SharedPrefs> sharedPrefsProvider) {
        this.sharedPrefsProvider = sharedPrefsProvider;
    }

    public static FeatureFlagsRepository_Factory create(a_2<SharedPrefs> provider) {
        return new FeatureFlagsRepository_Factory(provider);
    }

    public static FeatureFlagsRepository newInstance(SharedPrefs sharedPrefs) {
        return new FeatureFlagsRepository(sharedPrefs);
    }

    /**
     * sharedPrefsProvider is asked for a SharedPrefs on every call and its result is passed
     * straight through.
     */
    @Override // x8.a_2
    public FeatureFlagsRepository get() {
        return newInstance(this.sharedPrefsProvider.get());
    }
}
