/*
 * Hands out the computation CoroutineDispatcher held by the SchedulingModule singleton. create
 * always returns one shared factory from the nested holder. get goes through the static helper,
 * which rejects a null dispatcher before returning it.
 */
package com.stripe.core.scheduling.dagger;

import java.util.Objects;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SchedulingModule_ProvideComputationDispatcherFactory implements a_2 {

    /**
     * The holder class is initialized by the JVM only when create first reads INSTANCE, which
     * gives lazy, thread-safe creation of the single factory.
     */
    public static final class InstanceHolder {
        private static final SchedulingModule_ProvideComputationDispatcherFactory INSTANCE = new SchedulingModule_ProvideComputationDispatcherFactory();

        private InstanceHolder() {
        }
    }

    public static SchedulingModule_ProvideComputationDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideComputationDispatcher() {
        CoroutineDispatcher provideComputationDispatcher = SchedulingModule.INSTANCE.provideComputationDispatcher();
        // Throws a NullPointerException with this message if the module ever returns null.
        Objects.requireNonNull(provideComputationDispatcher, "Cannot return null from a non-@Nullable @Provides method");
        return provideComputationDispatcher;
    }

    @Override // x8.a_2
    public CoroutineDispatcher get() {
        return provideComputationDispatcher();
    }
}
