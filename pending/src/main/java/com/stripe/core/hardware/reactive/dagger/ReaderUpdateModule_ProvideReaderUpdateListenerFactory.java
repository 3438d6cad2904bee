/*
 * Adapts a ReactiveReaderUpdateListener into the ReaderUpdateListener type. get takes the reactive
 * listener from the stored provider and hands it to the static helper. The helper passes it to the
 * ReaderUpdateModule singleton and checks that the result is not null. Nothing is kept between
 * calls.
 */
package com.stripe.core.hardware.reactive.dagger;

import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.hardware.updates.ReaderUpdateListener;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderUpdateModule_ProvideReaderUpdateListenerFactory implements a_2 {
    private final Provider<ReactiveReaderUpdateListener> listenerProvider;

    public ReaderUpdateModule_ProvideReaderUpdateListenerFactory(Provider<ReactiveReaderUpdateListener> provider) {
        this.listenerProvider = provider;
    }

    public static ReaderUpdateModule_ProvideReaderUpdateListenerFactory create(Provider<ReactiveReaderUpdateListener> provider) {
        return new ReaderUpdateModule_ProvideReaderUpdateListenerFactory(provider);
    }

    /**
     * The module's output is passed through Objects.requireNonNull. A null result raises a
     * NullPointerException with the message below rather than being returned.
     */
    public static ReaderUpdateListener provideReaderUpdateListener(ReactiveReaderUpdateListener reactiveReaderUpdateListener) {
        ReaderUpdateListener provideReaderUpdateListener = ReaderUpdateModule.INSTANCE.provideReaderUpdateListener(reactiveReaderUpdateListener);
        Objects.requireNonNull(provideReaderUpdateListener, "Cannot return null from a non-@Nullable @Provides method");
        return provideReaderUpdateListener;
    }

    @Override // x8.a_2
    public ReaderUpdateListener get() {
        // Which listener instance arrives here is up to the provider; this factory only forwards
        // it.
        return provideReaderUpdateListener(this.listenerProvider.get());
    }
}
