/*
 * Schedules work inside the current process. schedule sorts each enqueued WorkSpec into delayed,
 * constraint-tracked or immediate handling, and onExecutionCompleted drops finished specs from the
 * tracked set. Delayed specs are posted as runnables through DelayedWorkTracker. Tracked specs
 * live in pendingWork, which is guarded by lock and passed whole to the WorkConstraintMonitor
 * after each change. schedule and cancel first settle, once, whether this is the default process,
 * and register this instance as an execution listener once; outside the default process they only
 * log.
 */
package app.work.scheduler;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.u0_2;
import androidx.appcompat.widget.j_2;
import androidx.work.WorkInfo$State;

import app.odp.WidgetMeasurer;
import app.util.Configuration;
import app.util.Constraints;
import app.util.WorkLogger;

import workconstraints.ConstraintCallback;
import workconstraints.WorkConstraintMonitor;

import workmodel.WorkSpec;

import workruntime.ExecutionCallback;
import workruntime.WorkController;
import workruntime.WorkScheduler;

import workutils.ProcessHelper;
import workutils.StopWorkTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class GreedyScheduler implements WorkScheduler, ConstraintCallback, ExecutionCallback {

    public final Context context;
    public final WorkController workManager;
    public final WorkConstraintMonitor constraintTracker;
    /**
     * Null until the first schedule or cancel call fills it from ProcessHelper.isDefaultProcess;
     * the result is reused after that.
     */
    public Boolean isEnabled;
    public final DelayedWorkTracker delayedWorkTracker;
    /**
     * Set after the first registration so that later calls do not add this listener a second time.
     */
    public boolean registered;
    public final Object lock;
    /**
     * Specs waiting on constraints; read and changed only while holding lock.
     */
    public final HashSet pendingWork = new HashSet();

    public GreedyScheduler(Context context, Configuration configuration, WidgetMeasurer widgetMeasurer, WorkController workManager) {
        this.context = context;
        this.workManager = workManager;
        // The monitor reports constraint changes back to this instance through ConstraintCallback.
        this.constraintTracker = new WorkConstraintMonitor(context, widgetMeasurer, this);
        final u0_2 mainHandler = configuration.mainHandler;
        this.delayedWorkTracker = new DelayedWorkTracker(this, mainHandler);
        this.lock = new Object();
    }

    @Override
    public final void schedule(@NonNull WorkSpec... workSpecs) {
        if (this.isEnabled == null) {
            Configuration configuration = this.workManager.configuration;
            this.isEnabled = ProcessHelper.isDefaultProcess(this.context, configuration);
        }

        if (!this.isEnabled) {
            WorkLogger.getInstance().info();
        } else {
            if (!this.registered) {
                this.workManager.processor.addExecutionListener(this);
                this.registered = true;
            }

            HashSet constrainedWork = new HashSet();
            HashSet constrainedIds = new HashSet();
          for (WorkSpec workSpec : workSpecs) {
              long nextRunTime = workSpec.calculateNextRunTime();
              long now = System.currentTimeMillis();
              // Specs in any state other than ENQUEUED are skipped.
              if (workSpec.state == WorkInfo$State.ENQUEUED) {
                  // A run time still in the future becomes delayed work. Any runnable already held
                  // for the same id is removed and its callback cancelled first, so rescheduling
                  // replaces the old runnable instead of adding a second one. The delay is taken
                  // from a fresh clock reading, so a run due 5000 ms ahead is posted with about
                  // 5000 ms.
                  if (now < nextRunTime) {
                      DelayedWorkTracker tracker = this.delayedWorkTracker;
                      if (tracker != null) {
                          HashMap runnables = tracker.runnables;
                          Runnable existing = (Runnable) runnables.remove(workSpec.id);
                          u0_2 handler = tracker.handler;
                          if (existing != null) {
                              ((Handler) handler.a_3).removeCallbacks(existing);
                          }

                          j_2 runnable = new j_2(4, tracker, workSpec);
                          runnables.put(workSpec.id, runnable);
                          long currentTime = System.currentTimeMillis();
                          long delay = workSpec.calculateNextRunTime() - currentTime;
                          ((Handler) handler.a_3).postDelayed(runnable, delay);
                      }
                  } else if (workSpec.isRunnable()) {
                      // When isRunnable() is true, specs that need device idle or have content URI
                      // triggers are only logged, so they are neither started nor tracked; the
                      // others are collected for constraint tracking.
                      Constraints constraints = workSpec.constraints;
                      if (constraints.requiresDeviceIdle) {
                          WorkLogger logger = WorkLogger.getInstance();
                          workSpec.toString();
                          logger.debug();
                      } else if (constraints.contentUriTriggers.triggers.size() > 0) {
                          WorkLogger logger = WorkLogger.getInstance();
                          workSpec.toString();
                          logger.debug();
                      } else {
                          constrainedWork.add(workSpec);
                          constrainedIds.add(workSpec.id);
                      }
                  } else {
                      // When isRunnable() is false, the spec is started at once.
                      WorkLogger.getInstance().debug();
                      this.workManager.startWork(workSpec.id, null);
                  }
              }
          }

            Object lock = this.lock;
            synchronized(lock) {
                // The monitor gets the whole pendingWork set, not only the new specs, and is left
                // alone when this call adds none.
                if (!constrainedWork.isEmpty()) {
                    WorkLogger logger = WorkLogger.getInstance();
                    TextUtils.join(",", constrainedIds);
                    logger.debug();
                    this.pendingWork.addAll(constrainedWork);
                    this.constraintTracker.replace(this.pendingWork);
                }

            }
        }
    }

    @Override
    public final boolean isEligible() {
        return false;
    }

    /**
     * Removes the first pending spec whose id matches and passes the smaller set to the monitor;
     * an id that is not pending changes nothing.
     */
    @Override
    public final void onExecutionCompleted(@NonNull String workSpecId, boolean needsReschedule) {
        Object lock = this.lock;
        synchronized(lock) {
            Iterator iterator = this.pendingWork.iterator();

            while(iterator.hasNext()) {
                WorkSpec workSpec = (WorkSpec)iterator.next();
                if (workSpec.id.equals(workSpecId)) {
                    WorkLogger.getInstance().debug();
                    // The removal goes through the set rather than the iterator, so the loop must
                    // stop here, because advancing the iterator again would throw
                    // ConcurrentModificationException.
                    this.pendingWork.remove(workSpec);
                    this.constraintTracker.replace(this.pendingWork);
                    break;
                }
            }

        }
    }

    /**
     * Uses the same lazy process check and one-time registration as schedule, then drops any
     * delayed runnable for the id before queuing a StopWorkTask on the task executor.
     */
    @Override
    public final void cancel(@NonNull String workSpecId) {
        Boolean enabled = this.isEnabled;
        WorkController workManager = this.workManager;
        if (enabled == null) {
            Configuration configuration = workManager.configuration;
            this.isEnabled = ProcessHelper.isDefaultProcess(this.context, configuration);
        }

        if (!this.isEnabled) {
            WorkLogger.getInstance().info();
        } else {
            if (!this.registered) {
                workManager.processor.addExecutionListener(this);
                this.registered = true;
            }

            WorkLogger.getInstance().debug();
            DelayedWorkTracker tracker = this.delayedWorkTracker;
            if (tracker != null) {
                Runnable runnable = (Runnable) tracker.runnables.remove(workSpecId);
                if (runnable != null) {
                    u0_2 handler = tracker.handler;
                    ((Handler) handler.a_3).removeCallbacks(runnable);
                }
            }

            workManager.taskExecutor.execute(new StopWorkTask(workManager, workSpecId, false));
        }
    }

    /**
     * Unlike cancel, this queues a StopWorkTask for each id with no process check and no removal
     * of delayed runnables.
     */
    @Override
    public final void cancelAll(@NonNull ArrayList workSpecIds) {
        Iterator iterator = workSpecIds.iterator();

        while(iterator.hasNext()) {
            String workSpecId = (String)iterator.next();
            WorkLogger.getInstance().debug();
            WorkController workManager = this.workManager;
            workManager.taskExecutor.execute(new StopWorkTask(workManager, workSpecId, false));
        }

    }

    /**
     * Passes each id to workManager.startWork with a null second argument; an empty list does
     * nothing.
     */
    @Override
    public final void stopAll(@NonNull List workSpecIds) {
        Iterator iterator = workSpecIds.iterator();

        while(iterator.hasNext()) {
            String workSpecId = (String)iterator.next();
            WorkLogger.getInstance().debug();
            this.workManager.startWork(workSpecId, null);
        }

    }

    static {
        WorkLogger.tagWithPrefix("GreedyScheduler");
    }
}
