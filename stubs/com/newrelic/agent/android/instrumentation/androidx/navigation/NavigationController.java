// Stand-in for the New Relic agent's androidx.navigation NavigationController (the agent is not
// served by Maven Central): navigates up as NavController does and records nothing.
package com.newrelic.agent.android.instrumentation.androidx.navigation;

import androidx.navigation.NavController;

public final class NavigationController {
    private NavigationController() {
    }

    public static boolean navigateUp(NavController navController) {
        return navController.navigateUp();
    }
}
