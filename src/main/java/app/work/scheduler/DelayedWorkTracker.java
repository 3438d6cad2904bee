/*
 * Holds the scheduler it serves, the handler that delayed runnables are posted to, and a map from
 * work spec id to the runnable posted for it. GreedyScheduler reads the map and handler directly
 * to replace or cancel that runnable.
 */
package app.work.scheduler;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.impl.DefaultRunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;

import java.util.HashMap;

public final class DelayedWorkTracker {

    public final GreedyScheduler scheduler;
    public final DefaultRunnableScheduler handler;
    public final HashMap runnables;

    public DelayedWorkTracker(@NonNull GreedyScheduler greedyScheduler, @NonNull DefaultRunnableScheduler handler) {
        this.scheduler = greedyScheduler;
        this.handler = handler;
        this.runnables = new HashMap();
    }

    static {
        Logger.tagWithPrefix("DelayedWorkTracker");
    }
}
