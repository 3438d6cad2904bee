/*
 * Keeps, for one kind of constraint, the ids of the work specs it applies to, and reports to a
 * callback whether the tracked state satisfies them. Subclasses decide which specs match and which
 * states constrain. updateConstraints rebuilds the id list, registers this controller with its
 * shared ConstraintTracker or removes it, and then calls notifyCallback. The tracker's lock guards
 * its controller collection and state, and the first controller to join seeds the tracker with its
 * initial state. The callback must be a ConstraintGroup, and each report is sent under that
 * group's lock.
 */
package app.constraints;

import app.constraints.state.ConstraintGroup;
import app.constraints.state.ConstraintGroupCallback;
import app.trackers.ConstraintTracker;
import app.util.WorkLogger;
import app.work.WorkSpec;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base class for tracking constraints specified by {@link WorkSpec}s.
 */
public abstract class ConstraintController {

    /**
     * Last tracker state copied in during registration. It stays null until then, and
     * notifyCallback treats null as constrained.
     */
    public Object state;
    public ConstraintCallback callback;
    /**
     * Ids of the work specs that matched in the latest updateConstraints call. An empty list means
     * the controller was removed from its tracker and reports nothing.
     */
    public final ArrayList matchingWorkSpecIds = new ArrayList<>();
    public final ConstraintTracker tracker;

    public ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Returns {@code true} if the constraint tracked by this controller should be applied to the
     * {@link WorkSpec}.
     */
    public abstract boolean matchesWorkSpec(WorkSpec spec);

    /**
     * Returns {@code true} if the given state of the tracked constraint does not satisfy it.
     */
    public abstract boolean isStateConstrained(Object state);

    /**
     * Replaces the current list of constrained work spec ids.
     */
    public final void updateConstraints(Collection workSpecs) {
        // Clearing first makes each call a full replacement, so specs missing from the new
        // collection drop out.
        matchingWorkSpecIds.clear();

        // The raw collection is cast element by element, so a non-WorkSpec element throws
        // ClassCastException.
        for (WorkSpec workSpec : (Collection<WorkSpec>) workSpecs) {
            if (matchesWorkSpec(workSpec)) {
                matchingWorkSpecIds.add(workSpec.id);
            }
        }

        // With no matches the controller leaves the tracker; otherwise it joins under the tracker
        // lock.
        if (matchingWorkSpecIds.isEmpty()) {
            this.tracker.removeController(this);
        } else {
            ConstraintTracker tracker = this.tracker;
            synchronized (tracker.lock) {
                // The block runs only when add reports a change, so seeding and the early report
                // happen only for a newly added controller.
                if (tracker.controllers.add(this)) {
                    // the first controller starts the tracker off with its initial state
                    if (tracker.controllers.size() == 1) {
                        tracker.state = tracker.getInitialState();
                        WorkLogger logger = WorkLogger.get();
                        String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.state);
                        logger.debug();
                        tracker.notifyListeners();
                    }
                    // Copies the tracker's current state so that this report and later reports use
                    // it.
                    state = tracker.state;
                    notifyCallback(callback, state);
                }
            }
        }

        // Reports on every call with the state this controller last copied, which may still be
        // null. After removal the empty id list makes this a no-op.
        notifyCallback(callback, state);
    }

    /**
     * Sends one report through the ConstraintGroup. A null or constraining state reports only the
     * filtered ids as not met; any other state reports all matching ids as met. Nothing is sent
     * when no ids match or the callback is null, and a callback that is not a ConstraintGroup
     * throws ClassCastException.
     */
    public final void notifyCallback(ConstraintCallback callback, Object state) {
        if (!this.matchingWorkSpecIds.isEmpty() && callback != null) {
            if (state == null || isStateConstrained(state)) {
                ArrayList ids = this.matchingWorkSpecIds;
                ConstraintGroup group = (ConstraintGroup) callback;
                synchronized (group.lock) {
                    ArrayList list = new ArrayList<>();
                    for (String id : (ArrayList<String>) ids) {
                        // Keeps only the ids for which group.isConstrained returns true. For
                        // example, with ids a and b where only b passes, the list sent is [b].
                        if (group.isConstrained(id)) {
                            WorkLogger.get().debug();
                            list.add(id);
                        }
                    }
                    ConstraintGroupCallback groupCallback = group.callback;
                    if (groupCallback != null) {
                        groupCallback.onConstraintsNotMet(list);
                    }
                }
            } else {
                ArrayList ids = this.matchingWorkSpecIds;
                ConstraintGroup group = (ConstraintGroup) callback;
                synchronized (group.lock) {
                    ConstraintGroupCallback groupCallback = group.callback;
                    if (groupCallback != null) {
                        // Passes the controller's own list object, not a copy.
                        groupCallback.onAllConstraintsMet(ids);
                    }
                }
            }
        }
    }
}
