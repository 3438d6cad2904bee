/*
 * Implements three callback interfaces in one class, and each method casts the shared target to
 * the type that method needs. A given instance therefore works only through the interface whose
 * cast matches its target. onTextReceived sends an UpdateConfigNotification through the Optimizely
 * notification center held in an OptimizelyContainer's state. onCurrencyFormatted forwards a
 * formatted Currency to one of three tip screens chosen by kind. getSimsulatedEmvBlob passes a
 * SimulatorConfigurationRepository target to CotsModule.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;
import com.elterix.android.orders.posDesignFlow.tip.EditTipFragment;
import com.elterix.android.orders.posDesignFlow.tip.TipFragment;
import com.optimizely.ab.Optimizely;
import com.optimizely.ab.config.ProjectConfig;
import com.optimizely.ab.internal.g_2;
import com.optimizely.ab.notification.NotificationCenter;
import com.optimizely.ab.notification.UpdateConfigNotification;
import com.stripe.cots.common.SimulatedEmvBlobProvider;
import com.stripe.stripeterminal.dagger.CotsModule;
import com.stripe.stripeterminal.internal.common.adapter.SimulatorConfigurationRepository;

import org.slf4j.Logger;

import experiments.OptimizelyContainer;
import experiments.OptimizelyState;
import listener.TextListener;

public final class VantiveCallbacks implements CurrencyTextWatcher.CurrencyTextWatcherCallback, TextListener, SimulatedEmvBlobProvider {
    public final int kind;
    /**
     * Each method casts this differently: to OptimizelyContainer, to
     * SimulatorConfigurationRepository, or to one of three fragments. A target of the wrong type
     * throws ClassCastException at the cast.
     */
    public final Object target;

    public VantiveCallbacks(
            Object obj,
            int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // listener.TextListener
    public final void onTextReceived(String targetId) {
        OptimizelyState optimizelyState = ((OptimizelyContainer) this.target).state;
        UpdateConfigNotification updateConfigNotification = new UpdateConfigNotification();
        boolean initialized = optimizelyState.isInitialized();
        ProjectConfig projectConfig = null;
        NotificationCenter notificationCenter;
        // The initialized check guards the read of the notificationCenter field. When Optimizely
        // is not initialized, a warning is logged and the center stays null, so the null check
        // below returns without sending anything.
        if (initialized) {
            notificationCenter = ((Optimizely) optimizelyState.optimizely).notificationCenter;
        } else {
            ((Logger) optimizelyState.logger).warn("Optimizely is not initialized, could not get the notification listener");
            notificationCenter = null;
        }
        Object logger = optimizelyState.logger;
        if (notificationCenter == null) {
            ((Logger) logger).debug("NotificationCenter null, not sending notification");
            return;
        }
        // This first send happens before the project config is checked. It still goes out when a
        // later step returns early because the config or the SDK key is null.
        notificationCenter.send(updateConfigNotification);
        // Initialization is checked again here instead of reusing the earlier flag, so the state
        // is read a second time.
        if (optimizelyState.isInitialized()) {
            projectConfig = ((Optimizely) optimizelyState.optimizely).getProjectConfig();
        } else {
            ((Logger) optimizelyState.logger).warn("Optimizely is not initialized, could not get project config");
        }
        if (projectConfig == null) {
            ((Logger) logger).warn("ProjectConfig null, not sending internal UpdateConfigNotification");
            return;
        }
        String sdkKey = projectConfig.getSdkKey();
        // A config without an SDK key stops here with a warning, after the first send has already
        // gone out.
        if (sdkKey == null) {
            ((Logger) logger).warn("sdkKey null, not sending internal UpdateConfigNotification");
            return;
        } else {
            // The same notification instance is handed on together with the SDK key, and then sent
            // through the center a second time.
            g_2.a(sdkKey).b(updateConfigNotification);
            notificationCenter.send(updateConfigNotification);
            return;
        }
    }

    @Override
    public final String getSimsulatedEmvBlob() {
        // The target must be a SimulatorConfigurationRepository; any other target throws
        // ClassCastException here.
        return CotsModule.a((SimulatorConfigurationRepository) this.target);
    }

    @Override // com.elterix.android.orders.CurrencyTextWatcher.CurrencyTextWatcherCallback
    public final void onCurrencyFormatted(Currency currency) {
        // Kind 0 expects a CustomTipV1VantiveFragment target, kind 1 an EditTipFragment, and any
        // other value a TipFragment. The target must be that type, or the cast throws.
        switch (this.kind) {
            case 0:
                CustomTipV1VantiveFragment.onTipFormatted(
                        (CustomTipV1VantiveFragment) this.target,
                        currency);
                return;
            case 1:
                EditTipFragment.onTipFormatted(
                        (EditTipFragment) this.target,
                        currency);
                return;
            default:
                TipFragment.onTipFormatted(
                        (TipFragment) this.target,
                        currency);
                return;
        }
    }
}
