/*
 * Exposes a ReaderConnectionController built from a ReaderController. get takes a controller from
 * the stored provider and passes it to the static helper. The helper asks the
 * ReaderControllerModule singleton for the connection view and rejects a null result. The factory
 * holds no state besides the provider.
 */
package com.stripe.core.hardware.dagger;

import com.stripe.core.hardware.ReaderConnectionController;
import com.stripe.core.hardware.ReaderController;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderControllerModule_ProvideReaderConnectionInterfaceFactory implements a_2 {
    private final Provider<ReaderController> readerControllerProvider;

    public ReaderControllerModule_ProvideReaderConnectionInterfaceFactory(Provider<ReaderController> provider) {
        this.readerControllerProvider = provider;
    }

    public static ReaderControllerModule_ProvideReaderConnectionInterfaceFactory create(Provider<ReaderController> provider) {
        return new ReaderControllerModule_ProvideReaderConnectionInterfaceFactory(provider);
    }

    /**
     * Objects.requireNonNull throws a NullPointerException with the given message if the module
     * returns null. Injection therefore fails at this point instead of handing null to code that
     * expects a controller.
     */
    public static ReaderConnectionController provideReaderConnectionInterface(ReaderController readerController) {
        ReaderConnectionController provideReaderConnectionInterface = ReaderControllerModule.INSTANCE.provideReaderConnectionInterface(readerController);
        Objects.requireNonNull(provideReaderConnectionInterface, "Cannot return null from a non-@Nullable @Provides method");
        return provideReaderConnectionInterface;
    }

    @Override // x8.a_2
    public ReaderConnectionController get() {
        // Each call asks the provider again, so whether the same ReaderController is reused
        // depends on that provider.
        return provideReaderConnectionInterface(this.readerControllerProvider.get());
    }
}
