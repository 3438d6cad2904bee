/*
 * Returns the value of type a0_2 that SchedulingModule reports as its global scope. create gives
 * out one shared factory from the nested holder. get calls the static helper, which reads the
 * value from the module singleton and rejects null.
 */
package com.stripe.core.scheduling.dagger;

import java.util.Objects;

import tb.a0_2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SchedulingModule_ProvideGlobalScopeFactory implements a_2 {

    public static final class InstanceHolder {
        private static final SchedulingModule_ProvideGlobalScopeFactory INSTANCE = new SchedulingModule_ProvideGlobalScopeFactory();

        private InstanceHolder() {
        }
    }

    public static SchedulingModule_ProvideGlobalScopeFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static a0_2 provideGlobalScope() {
        a0_2 provideGlobalScope = SchedulingModule.INSTANCE.provideGlobalScope();
        // A null from the module raises a NullPointerException with this message.
        Objects.requireNonNull(provideGlobalScope, "Cannot return null from a non-@Nullable @Provides method");
        return provideGlobalScope;
    }

    @Override // x8.a_2
    public a0_2 get() {
        return provideGlobalScope();
    }
}
