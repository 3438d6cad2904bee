/*
 * Supplies ChargeAttemptManager objects through the Provider interface; get builds a new manager
 * with the no-argument constructor each time, and create returns one shared factory.
 */
package com.stripe.stripeterminal.internal.common;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChargeAttemptManager_Factory implements Provider {
    @Override
    public ChargeAttemptManager get() {
        return newInstance();
    }

    public static ChargeAttemptManager_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ChargeAttemptManager newInstance() {
        return new ChargeAttemptManager();
    }

    /**
     * Lazily holds the shared factory, which is created when create first reads INSTANCE.
     */
    public static final class InstanceHolder {
        private static final ChargeAttemptManager_Factory INSTANCE = new ChargeAttemptManager_Factory();

        private InstanceHolder() {}
    }
}
