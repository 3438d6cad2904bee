/*
 * Supplies the result of CotsModule.provideCotsAdapter, passing it a Context obtained from the
 * injected provider each time get is called.
 */
package com.stripe.stripeterminal.dagger;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CotsModule_ProvideCotsAdapterFactory implements Provider {
    private final CotsModule module;

    private final Provider<Context> contextProvider;

    public CotsModule_ProvideCotsAdapterFactory(CotsModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The result is typed Object, so callers must cast it, and this factory applies no null
        // check to the module's return value.
        return provideCotsAdapter(module, contextProvider.get());
    }

    public static CotsModule_ProvideCotsAdapterFactory create(CotsModule module,
            Provider<Context> contextProvider) {
        return new CotsModule_ProvideCotsAdapterFactory(module, contextProvider);
    }

    public static Object provideCotsAdapter(CotsModule instance, Context context) {
        return instance.provideCotsAdapter(context);
    }
}
