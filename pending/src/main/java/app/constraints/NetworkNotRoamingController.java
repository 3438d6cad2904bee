/*
 * Controller for work specs whose required network type is NOT_ROAMING. It treats the network as
 * constraining when it is disconnected or roaming.
 */
package app.constraints;

import androidx.work.NetworkType;

import app.constraints.state.NetworkState;
import app.trackers.ConstraintTracker;
import app.util.WorkLogger;
import app.work.WorkSpec;

/**
 * A {@link ConstraintController} for tracking whether the device is not roaming.
 */
public final class NetworkNotRoamingController extends ConstraintController {

    static {
        WorkLogger.tagWithPrefix("NetworkNotRoamingCtrlr");
    }

    public NetworkNotRoamingController(
            ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public final boolean matchesWorkSpec(WorkSpec spec) {
        return spec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public final boolean isStateConstrained(Object state) {
        NetworkState networkState = (NetworkState) state;
        // Both flags must hold. Connected with notRoaming false is still constrained, and so is
        // notRoaming true while disconnected.
        return !networkState.connected || !networkState.notRoaming;
    }
}
