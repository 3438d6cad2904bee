/*
 * Adapts an SdkSharedPrefs into the SharedPrefs type by way of StorageModule.provideSharedPrefs.
 * get fetches the SdkSharedPrefs from its provider and hands it to the static provideSharedPrefs.
 * That method calls the module and fails with NullPointerException if the module returns null.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.storage.SharedPrefs;
import com.stripe.stripeterminal.storage.SdkSharedPrefs;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageModule_ProvideSharedPrefsFactory implements Provider {
    private final StorageModule module;

    private final Provider<SdkSharedPrefs> sdkSharedPrefsProvider;

    public StorageModule_ProvideSharedPrefsFactory(StorageModule module,
            Provider<SdkSharedPrefs> sdkSharedPrefsProvider) {
        this.module = module;
        this.sdkSharedPrefsProvider = sdkSharedPrefsProvider;
    }

    @Override
    public SharedPrefs get() {
        // The SdkSharedPrefs provider is asked again on every call; whether the same instance
        // comes back depends on how that provider is bound.
        return provideSharedPrefs(module, sdkSharedPrefsProvider.get());
    }

    public static StorageModule_ProvideSharedPrefsFactory create(StorageModule module,
            Provider<SdkSharedPrefs> sdkSharedPrefsProvider) {
        return new StorageModule_ProvideSharedPrefsFactory(module, sdkSharedPrefsProvider);
    }

    public static SharedPrefs provideSharedPrefs(StorageModule instance,
            SdkSharedPrefs sdkSharedPrefs) {
        return Objects.requireNonNull(instance.provideSharedPrefs(sdkSharedPrefs), "Cannot return null from a non-@Nullable @Provides method");
    }
}
