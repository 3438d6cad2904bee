package featureflags;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.optimizely.ab.notification.NotificationHandler;
import com.optimizely.ab.notification.j_2;

/**
 * Logs each datafile update.
 */
public final class DatafileUpdateListener implements NotificationHandler<j_2> {

    /**
     * Ignores the notification's contents; every call logs the same fixed message.
     */
    @Override
    public void handle(j_2 notification) {
        LogInstrumentation.d("Optimizely", "Datafile updated");
    }
}
