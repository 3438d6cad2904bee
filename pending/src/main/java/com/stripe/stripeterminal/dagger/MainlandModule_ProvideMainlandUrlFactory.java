/*
 * Exposes the mainland URL string from MainlandModule through the Provider interface; get calls
 * the module each time and rejects a null result.
 */
package com.stripe.stripeterminal.dagger;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainlandModule_ProvideMainlandUrlFactory implements Provider {
    private final MainlandModule module;

    public MainlandModule_ProvideMainlandUrlFactory(MainlandModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideMainlandUrl(module);
    }

    public static MainlandModule_ProvideMainlandUrlFactory create(MainlandModule module) {
        return new MainlandModule_ProvideMainlandUrlFactory(module);
    }

    public static String provideMainlandUrl(MainlandModule instance) {
        // A null URL from the module throws NullPointerException with this message instead of
        // reaching the code that injects the string.
        return Objects.requireNonNull(instance.provideMainlandUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
