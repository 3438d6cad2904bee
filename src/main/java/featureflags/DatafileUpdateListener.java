/*
 * Optimizely handler for config-update notifications. handle ignores the notification's content
 * and writes a fixed debug line tagged Optimizely.
 */
package featureflags;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.optimizely.ab.notification.NotificationHandler;
import com.optimizely.ab.notification.UpdateConfigNotification;

/**
 * Logs each datafile update.
 */
public final class DatafileUpdateListener implements NotificationHandler<UpdateConfigNotification> {

    @Override
    public void handle(UpdateConfigNotification notification) {
        LogInstrumentation.d("Optimizely", "Datafile updated");
    }
}
