/*
 * Returns the module's computation value of type f_2. create hands back the single factory kept in
 * the nested holder. get calls the static helper, which fetches the value from the
 * SchedulingModule singleton and rejects null.
 */
package com.stripe.core.scheduling.dagger;

import h8.f_2;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SchedulingModule_ProvideComputationSchedulerFactory implements a_2 {

    /**
     * JVM class initialization creates INSTANCE once, on first access, so concurrent create calls
     * share the same factory.
     */
    public static final class InstanceHolder {
        private static final SchedulingModule_ProvideComputationSchedulerFactory INSTANCE = new SchedulingModule_ProvideComputationSchedulerFactory();

        private InstanceHolder() {
        }
    }

    public static SchedulingModule_ProvideComputationSchedulerFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static f_2 provideComputationScheduler() {
        f_2 provideComputationScheduler = SchedulingModule.INSTANCE.provideComputationScheduler();
        Objects.requireNonNull(provideComputationScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideComputationScheduler;
    }

    @Override // x8.a_2
    public f_2 get() {
        return provideComputationScheduler();
    }
}
