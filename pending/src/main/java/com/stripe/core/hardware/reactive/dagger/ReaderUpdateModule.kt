/*
 * Dagger module that satisfies ReaderUpdateListener dependencies with the injected
 * ReactiveReaderUpdateListener.
 */
package com.stripe.core.hardware.reactive.dagger

import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.hardware.updates.ReaderUpdateListener
import dagger.Module
import dagger.Provides

@Module
internal object ReaderUpdateModule {

    @Provides
    fun provideReaderUpdateListener(
        listener: ReactiveReaderUpdateListener
    ): ReaderUpdateListener {
        // Hands back the injected object itself, without wrapping it, so callers of the interface
        // reach the reactive implementation directly.
        return listener
    }
}
