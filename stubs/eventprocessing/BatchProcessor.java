// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the SDK's
// batch event processor. Events put in its queue are dropped; nothing is sent.
package eventprocessing;

import com.optimizely.ab.notification.NotificationCenter;

import eventdispatch.EventDispatcher;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unlike the SDK's batch event processor, this class only keeps its constructor arguments. It has
 * no start, process or close, so started stays false and future stays null.
 */
public class BatchProcessor {
    public static final Logger LOGGER = LoggerFactory.getLogger(BatchProcessor.class);
    public static final long DEFAULT_FLUSH_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    public static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    public final BlockingQueue<Object> eventQueue;
    public final EventDispatcher eventDispatcher;
    public final int batchSize;
    public final long flushInterval;
    public final long timeoutMillis;
    public final ExecutorService executor;
    public final NotificationCenter notificationCenter;
    public boolean started;
    public Future<?> future;

    public BatchProcessor(BlockingQueue<Object> eventQueue, EventDispatcher eventDispatcher, int batchSize,
                          long flushInterval, long timeoutMillis, ExecutorService executor,
                          NotificationCenter notificationCenter) {
        this.eventQueue = eventQueue;
        this.eventDispatcher = eventDispatcher;
        this.batchSize = batchSize;
        this.flushInterval = flushInterval;
        this.timeoutMillis = timeoutMillis;
        this.executor = executor;
        this.notificationCenter = notificationCenter;
    }
}
