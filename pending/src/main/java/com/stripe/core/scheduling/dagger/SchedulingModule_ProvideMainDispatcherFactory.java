/*
 * Supplies the main CoroutineDispatcher from the SchedulingModule singleton. create returns the
 * single factory held in the nested holder. get calls the static helper, which asks the module on
 * every call and rejects a null result.
 */
package com.stripe.core.scheduling.dagger;

import java.util.Objects;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SchedulingModule_ProvideMainDispatcherFactory implements a_2 {

    /**
     * Lazy holder: INSTANCE is built once, on first access, with thread safety from the JVM's
     * class initialization.
     */
    public static final class InstanceHolder {
        private static final SchedulingModule_ProvideMainDispatcherFactory INSTANCE = new SchedulingModule_ProvideMainDispatcherFactory();

        private InstanceHolder() {
        }
    }

    public static SchedulingModule_ProvideMainDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideMainDispatcher() {
        CoroutineDispatcher provideMainDispatcher = SchedulingModule.INSTANCE.provideMainDispatcher();
        // A null dispatcher causes a NullPointerException with this message instead of being
        // returned.
        Objects.requireNonNull(provideMainDispatcher, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainDispatcher;
    }

    @Override // x8.a_2
    public CoroutineDispatcher get() {
        return provideMainDispatcher();
    }
}
