/*
 * Supplies the IO CoroutineDispatcher from the SchedulingModule singleton. create returns the one
 * factory held in the nested holder. get delegates to the static helper, which checks the
 * dispatcher for null before passing it back.
 */
package com.stripe.core.scheduling.dagger;

import java.util.Objects;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SchedulingModule_ProvideIoDispatcherFactory implements a_2 {

    /**
     * The JVM initializes this holder on first use, so INSTANCE is built lazily and exactly once,
     * even if several threads race.
     */
    public static final class InstanceHolder {
        private static final SchedulingModule_ProvideIoDispatcherFactory INSTANCE = new SchedulingModule_ProvideIoDispatcherFactory();

        private InstanceHolder() {
        }
    }

    public static SchedulingModule_ProvideIoDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideIoDispatcher() {
        CoroutineDispatcher provideIoDispatcher = SchedulingModule.INSTANCE.provideIoDispatcher();
        Objects.requireNonNull(provideIoDispatcher, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoDispatcher;
    }

    @Override // x8.a_2
    public CoroutineDispatcher get() {
        return provideIoDispatcher();
    }
}
