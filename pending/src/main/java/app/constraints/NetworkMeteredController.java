/*
 * Controller for work specs whose required network type is METERED; it judges a NetworkState by
 * its connected and unmetered flags.
 */
package app.constraints;

import androidx.work.NetworkType;

import app.constraints.state.NetworkState;
import app.trackers.ConstraintTracker;
import app.util.WorkLogger;
import app.work.WorkSpec;

/**
 * A {@link ConstraintController} for tracking whether the network is metered.
 */
public final class NetworkMeteredController extends ConstraintController {

    static {
        WorkLogger.tagWithPrefix("NetworkMeteredCtrlr");
    }

    public NetworkMeteredController(
            ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public final boolean matchesWorkSpec(WorkSpec spec) {
        // Matches by exact enum equality, so specs requiring any other network type are ignored
        // here.
        return spec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public final boolean isStateConstrained(Object state) {
        // The state must be a NetworkState; any other type throws ClassCastException.
        NetworkState networkState = (NetworkState) state;
        return !networkState.connected || !networkState.unmetered;
    }
}
