/*
 * Assembles a BbposTransactionListener from six providers. get() resolves the magstripe listener,
 * combined kernel interface, configuration listener and reader-status listener at once. Two
 * dependencies are handled differently: the reader controller provider is wrapped by
 * ProviderHelper.lazy into a LazyProvider, and the connected-reader provider is passed through as
 * a Provider. Neither is requested while the listener is being built. Every get() call constructs
 * a new listener.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.emv.CombinedKernelInterface;
import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.magstripe.MagstripeTransactionListener;
import com.stripe.core.hardware.status.ReaderStatusListener;

import lazy.LazyProvider;

import internal.ProviderHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposTransactionListener_Factory implements Provider {
    private final Provider<BbposReaderController> readerControllerProvider;
    private final Provider<MagstripeTransactionListener> magstripeListenerProvider;
    private final Provider<CombinedKernelInterface> kernelInterfaceProvider;
    private final Provider<ConfigurationListener> configurationListenerProvider;
    private final Provider<ReaderStatusListener> readerStatusListenerProvider;
    /**
     * Kept as a Provider and never called in this class; the listener receives it directly, so a
     * Reader is requested only when the listener itself asks for one.
     */
    private final Provider<Reader> connectedReaderProvider;

    public BbposTransactionListener_Factory(Provider<BbposReaderController> readerControllerProvider, Provider<MagstripeTransactionListener> magstripeListenerProvider, Provider<CombinedKernelInterface> kernelInterfaceProvider, Provider<ConfigurationListener> configurationListenerProvider, Provider<ReaderStatusListener> readerStatusListenerProvider, Provider<Reader> connectedReaderProvider) {
        this.readerControllerProvider = readerControllerProvider;
        this.magstripeListenerProvider = magstripeListenerProvider;
        this.kernelInterfaceProvider = kernelInterfaceProvider;
        this.configurationListenerProvider = configurationListenerProvider;
        this.readerStatusListenerProvider = readerStatusListenerProvider;
        this.connectedReaderProvider = connectedReaderProvider;
    }

    public static BbposTransactionListener_Factory create(Provider<BbposReaderController> readerControllerProvider, Provider<MagstripeTransactionListener> magstripeListenerProvider, Provider<CombinedKernelInterface> kernelInterfaceProvider, Provider<ConfigurationListener> configurationListenerProvider, Provider<ReaderStatusListener> readerStatusListenerProvider, Provider<Reader> connectedReaderProvider) {
        return new BbposTransactionListener_Factory(readerControllerProvider, magstripeListenerProvider, kernelInterfaceProvider, configurationListenerProvider, readerStatusListenerProvider, connectedReaderProvider);
    }

    /**
     * Unlike get(), this takes the reader controller already wrapped as a LazyProvider and the
     * reader as an unresolved Provider, so direct callers must build those wrappers themselves.
     */
    public static BbposTransactionListener newInstance(LazyProvider<BbposReaderController> lazyReaderController, MagstripeTransactionListener magstripeTransactionListener, CombinedKernelInterface combinedKernelInterface, ConfigurationListener configurationListener, ReaderStatusListener readerStatusListener, Provider<Reader> connectedReaderProvider) {
        return new BbposTransactionListener(lazyReaderController, magstripeTransactionListener, combinedKernelInterface, configurationListener, readerStatusListener, connectedReaderProvider);
    }

    @Override
    public BbposTransactionListener get() {
        // readerControllerProvider.get() is not called here; that call sits behind the
        // LazyProvider. The four middle arguments are resolved now, left to right, before the
        // constructor runs.
        return newInstance(ProviderHelper.lazy(this.readerControllerProvider), this.magstripeListenerProvider.get(), this.kernelInterfaceProvider.get(), this.configurationListenerProvider.get(), this.readerStatusListenerProvider.get(), this.connectedReaderProvider);
    }
}
