/*
 * Supplies the EnvironmentProvider that TerminalModule creates, calling the module's
 * provideEnvironmentProvider$core_publish method on each get and refusing a null result.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.environment.EnvironmentProvider;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TerminalModule_ProvideEnvironmentProvider$core_publishFactory implements Provider {
    private final TerminalModule module;

    public TerminalModule_ProvideEnvironmentProvider$core_publishFactory(TerminalModule module) {
        this.module = module;
    }

    @Override
    public EnvironmentProvider get() {
        return provideEnvironmentProvider$core_publish(module);
    }

    public static TerminalModule_ProvideEnvironmentProvider$core_publishFactory create(
            TerminalModule module) {
        return new TerminalModule_ProvideEnvironmentProvider$core_publishFactory(module);
    }

    public static EnvironmentProvider provideEnvironmentProvider$core_publish(TerminalModule instance) {
        // This call must match the module method's name exactly, including the $core_publish
        // suffix, so renaming that method requires changing this line. A null return throws
        // NullPointerException with the given message.
        return Objects.requireNonNull(instance.provideEnvironmentProvider$core_publish(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
