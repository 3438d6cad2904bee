/*
 * Adapts one shared tracker from Trackers to a constraint picked by an int code given at
 * construction. The code chooses the tracker, the WorkSpec flag that matches, and how a state is
 * judged. Codes 2 and 3 use the network tracker and a NetworkState. The other codes use a Boolean
 * state, which is negated. Code 0 and any unlisted code take the default branches.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import app.constraints.state.NetworkState;
import app.odp.WidgetMeasurer;
import app.trackers.ConstraintTracker;
import app.trackers.Trackers;
import app.work.WorkSpec;

/**
 * A {@link ConstraintController} that delegates to {@link ConstraintTracker}
 */
public final class TrackerConstraintController extends ConstraintController {

    /**
     * Code passed at construction. It is fixed for the controller's life and read by both
     * matchesWorkSpec and isStateConstrained.
     */
    public final int constraintType;

    public TrackerConstraintController (
            Context context,
            final WidgetMeasurer measurer,
            final int constraintTyper) {

        // The tracker is chosen before super runs, so a static helper is needed; an instance
        // method cannot be called at this point.
        super(
                createTracker(
                        context,
                        measurer,
                        constraintTyper));

        this.constraintType = constraintTyper;
    }

    private static ConstraintTracker createTracker(
            Context context,
            final WidgetMeasurer measurer,
            final int constraint) {

        // Code 1 maps to the charging tracker, 2 and 3 to the network tracker, 4 to the roaming
        // tracker, and every other value, including 0, to battery-not-low. Each call fetches the
        // Trackers instance for this context and measurer.
        switch (constraint) {
            case 1:
                return Trackers.getInstance(
                        context,
                        measurer).batteryChargingTracker;
            case 2:
                return Trackers.getInstance(
                        context,
                        measurer).networkTracker;
            case 3:
                return Trackers.getInstance(
                        context,
                        measurer).networkTracker;
            case 4:
                return Trackers.getInstance(
                        context,
                        measurer).networkRoamingTracker;
                default:
                    return Trackers.getInstance(
                            context,
                            measurer).batteryNotLowTracker;
        }
    }

    @Override
    public final boolean matchesWorkSpec(
            final WorkSpec spec) {

        switch (this.constraintType) {
            case 0:
                return spec.constraints.requiresBatteryNotLow;
            case 1:
                return spec.constraints.requiresCharging;
            case 2:
                return spec.constraints.requiredNetworkType == NetworkType.CONNECTED;
            // Matches UNMETERED, or TEMPORARILY_UNMETERED only on API level R or newer. Because &&
            // binds tighter than ||, only UNMETERED matches on older devices.
            case 3: return spec.constraints.requiredNetworkType
                    == NetworkType.UNMETERED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && spec.constraints.requiredNetworkType == NetworkType.TEMPORARILY_UNMETERED;
            default: return spec.constraints.requiresNotRoaming;
        }
    }

    @Override
    public final boolean isStateConstrained(
            final Object state) {

        boolean networkState = false;
        NetworkState network;

        // Codes other than 2 and 3 cast the state to Boolean, so passing them a NetworkState
        // throws ClassCastException.
        switch (this.constraintType) {
            case 0:
                return invert((Boolean) state);
            case 1:
                return invert((Boolean) state);
            case 2:
                network = (NetworkState) state;
                switch (this.constraintType) {
                    case 2:
                        // Network code 2 counts as met only when the network is both connected and
                        // validated. For example, connected but unvalidated returns true, meaning
                        // constrained.
                        networkState = !network.connected || !network.validated;
                        return networkState;
                    default:
                        networkState = !network.connected || network.unmetered;
                        return networkState;
                }
            case 3:
                network = (NetworkState) state;
                switch (this.constraintType) {
                    case 2:
                        networkState = !network.connected || !network.validated;
                        return networkState;
                    default:
                        networkState = !network.connected || network.unmetered;
                        return networkState;
                }
            default:
                return invert((Boolean) state);
        }
    }

    /**
     * Returns the negation of value on every branch, so true from the tracker reads as not
     * constrained. A null value throws NullPointerException on unboxing.
     */
    public final boolean invert(

            Boolean value
    ) {
        if(this.constraintType != 1) {
            if(this.constraintType != 2) {
                return !value.booleanValue();
            }

            return !value.booleanValue();
        }

        return !value.booleanValue();
    }
}
