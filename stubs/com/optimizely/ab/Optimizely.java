// Stand-in for Optimizely's Java SDK client (not served by Maven Central). A/B tests and feature
// flags answer 'off': no feature is enabled and there is no project config.
package com.optimizely.ab;

import com.optimizely.ab.config.ProjectConfig;
import com.optimizely.ab.notification.NotificationCenter;
import com.optimizely.ab.optimizelyconfig.OptimizelyConfig;

import java.util.Map;

public class Optimizely {
    public final NotificationCenter notificationCenter = new NotificationCenter();

    public ProjectConfig getProjectConfig() {
        return null;
    }

    public OptimizelyConfig getOptimizelyConfig() {
        return null;
    }

    public Boolean isFeatureEnabled(String featureKey, String userId, Map<String, ?> attributes) {
        return false;
    }
}
