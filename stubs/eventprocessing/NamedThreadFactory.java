// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): names the
// event processor's threads and makes them daemon threads.
package eventprocessing;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final int kind;

    public NamedThreadFactory(ThreadFactory delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = delegate.newThread(runnable);
        thread.setName("optimizely-batch-" + thread.getName());
        thread.setDaemon(true);
        return thread;
    }
}
