package com.stripe.core.scheduling.dagger

import com.stripe.core.dagger.Computation
import com.stripe.core.dagger.Global
import com.stripe.core.dagger.IO
import com.stripe.core.dagger.Main

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

/**
 * Provides coroutine dispatchers, Rx schedulers and a global scope.
 */
@Module
object SchedulingModule {
    /**
     * Provides dispatcher that should be used for CPU-bound work.
     */
    @Computation
    @Provides
    fun provideComputationDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    /**
     * Provides scheduler that should be used for Rx CPU-bound work.
     */
    @Computation
    @Provides
    fun provideComputationScheduler(): Scheduler {
        return Schedulers.computation()
    }

    /**
     * Provides dispatcher that should be used for IO-bound work.
     */
    @IO
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher {
        // Use this for blocking calls. Its threads are shared with Dispatchers.Default but may
        // grow beyond the core count.
        return Dispatchers.IO
    }

    /**
     * Provides scheduler that should be used for Rx IO-bound work.
     */
    @IO
    @Provides
    fun provideIoScheduler(): Scheduler {
        // This pool creates threads on demand, so it can grow without a bound under load.
        return Schedulers.io()
    }

    /**
     * Provides dispatcher that should be used for UI-bound work.
     */
    @Main
    @Provides
    fun provideMainDispatcher(): CoroutineDispatcher {
        // Dispatchers.Main needs a platform main-thread dispatcher on the classpath. Without one,
        // using it throws.
        return Dispatchers.Main
    }

    /**
     * Provides scope that lives as long as the entire app. In general, its better to rely on the
     * structure concurrency and use appropriate scopes for each operation, but this one is provided
     * for cases where this isn't possible.
     */
    @Global
    @Provides
    fun provideGlobalScope(): CoroutineScope {
        // Nothing cancels GlobalScope, so its coroutines outlive any caller and run until they
        // finish or the process ends.
        return GlobalScope
    }
}
