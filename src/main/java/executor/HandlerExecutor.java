/*
 * Runs each command by posting it to an Android Handler. The constructor chosen fixes the mode:
 * one mode takes the handler from a WidgetMeasurer at each call, and the other posts to a handler
 * on the main looper.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import app.odp.WidgetMeasurer;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    // 0: posts to the measurer's handler, 1: posts to a main-looper handler
    public final int mMode;
    /**
     * Holds the WidgetMeasurer in mode 0 and a Handler in mode 1.
     */
    public final Object mTarget;

    public HandlerExecutor(WidgetMeasurer measurer) {
        mMode = 0;
        mTarget = measurer;
    }

    public HandlerExecutor() {
        mMode = 1;
        // Bound to the main looper, so posted commands run on the main thread.
        mTarget = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable command) {
        switch (mMode) {
            // The measurer's getCache result is fetched on every call and cast to Handler, and the
            // cast fails if it is anything else.
            case 0:
                ((Handler) ((WidgetMeasurer) mTarget).getCache()).post(command);
                return;
            default:
                ((Handler) mTarget).post(command);
                return;
        }
    }
}
