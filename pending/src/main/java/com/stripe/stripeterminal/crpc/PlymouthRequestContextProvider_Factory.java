/*
 * Builds PlymouthRequestContextProvider objects from three injected providers: the session token
 * manager, the application information and the terminal status manager. The constructor or create
 * only stores the providers. Each get call pulls one value from each provider and passes them to
 * newInstance, which calls the constructor with the arguments in that same order.
 */
package com.stripe.stripeterminal.crpc;

import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlymouthRequestContextProvider_Factory implements Provider {
    private final Provider<SessionTokenManager> sessionTokenManagerProvider;

    private final Provider<ApplicationInformation> appInfoProvider;

    private final Provider<TerminalStatusManager> terminalStatusManagerProvider;

    public PlymouthRequestContextProvider_Factory(
            Provider<SessionTokenManager> sessionTokenManagerProvider,
            Provider<ApplicationInformation> appInfoProvider,
            Provider<TerminalStatusManager> terminalStatusManagerProvider) {
        this.sessionTokenManagerProvider = sessionTokenManagerProvider;
        this.appInfoProvider = appInfoProvider;
        this.terminalStatusManagerProvider = terminalStatusManagerProvider;
    }

    @Override
    public PlymouthRequestContextProvider get() {
        // The providers are queried again on every call, so each result is a new object built from
        // whatever they return at that moment.
        return newInstance(sessionTokenManagerProvider.get(), appInfoProvider.get(), terminalStatusManagerProvider.get());
    }

    /**
     * Returns a new factory on each call, since each factory is bound to the providers passed in.
     */
    public static PlymouthRequestContextProvider_Factory create(
            Provider<SessionTokenManager> sessionTokenManagerProvider,
            Provider<ApplicationInformation> appInfoProvider,
            Provider<TerminalStatusManager> terminalStatusManagerProvider) {
        return new PlymouthRequestContextProvider_Factory(sessionTokenManagerProvider, appInfoProvider, terminalStatusManagerProvider);
    }

    /**
     * Lets callers that already hold the three values build the object directly, without going
     * through the providers.
     */
    public static PlymouthRequestContextProvider newInstance(
            SessionTokenManager sessionTokenManager, ApplicationInformation appInfo,
            TerminalStatusManager terminalStatusManager) {
        return new PlymouthRequestContextProvider(sessionTokenManager, appInfo, terminalStatusManager);
    }
}
