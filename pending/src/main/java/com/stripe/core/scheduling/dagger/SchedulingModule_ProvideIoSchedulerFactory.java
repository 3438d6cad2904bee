/*
 * Supplies the module's IO value of type f_2. create hands out one shared factory from the nested
 * holder. get calls the static helper, which fetches the value from the SchedulingModule singleton
 * and rejects null.
 */
package com.stripe.core.scheduling.dagger;

import h8.f_2;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SchedulingModule_ProvideIoSchedulerFactory implements a_2 {

    public static final class InstanceHolder {
        private static final SchedulingModule_ProvideIoSchedulerFactory INSTANCE = new SchedulingModule_ProvideIoSchedulerFactory();

        private InstanceHolder() {
        }
    }

    public static SchedulingModule_ProvideIoSchedulerFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static f_2 provideIoScheduler() {
        f_2 provideIoScheduler = SchedulingModule.INSTANCE.provideIoScheduler();
        // Objects.requireNonNull throws with this message if the module returns null.
        Objects.requireNonNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // x8.a_2
    public f_2 get() {
        return provideIoScheduler();
    }
}
