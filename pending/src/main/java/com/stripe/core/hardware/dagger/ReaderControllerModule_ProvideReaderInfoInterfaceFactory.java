/*
 * Exposes a ReaderInfoController built from a ReaderController. get pulls a controller from the
 * provider, and the static helper asks the ReaderControllerModule singleton to produce the info
 * view from it. Both the provider call and the module call happen anew on every get.
 */
package com.stripe.core.hardware.dagger;

import com.stripe.core.hardware.ReaderController;
import com.stripe.core.hardware.ReaderInfoController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderControllerModule_ProvideReaderInfoInterfaceFactory implements a_2 {
    private final Provider<ReaderController> readerControllerProvider;

    public ReaderControllerModule_ProvideReaderInfoInterfaceFactory(Provider<ReaderController> provider) {
        this.readerControllerProvider = provider;
    }

    public static ReaderControllerModule_ProvideReaderInfoInterfaceFactory create(Provider<ReaderController> provider) {
        return new ReaderControllerModule_ProvideReaderInfoInterfaceFactory(provider);
    }

    /**
     * A null from the module makes Objects.requireNonNull throw a NullPointerException carrying
     * this message, so a missing binding shows up at injection time.
     */
    public static ReaderInfoController provideReaderInfoInterface(ReaderController readerController) {
        ReaderInfoController provideReaderInfoInterface = ReaderControllerModule.INSTANCE.provideReaderInfoInterface(readerController);
        Objects.requireNonNull(provideReaderInfoInterface, "Cannot return null from a non-@Nullable @Provides method");
        return provideReaderInfoInterface;
    }

    @Override // x8.a_2
    public ReaderInfoController get() {
        return provideReaderInfoInterface(this.readerControllerProvider.get());
    }
}
