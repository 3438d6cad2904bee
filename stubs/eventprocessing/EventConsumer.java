// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the task
// that drains the batch processor's queue. The stand-in empties it and sends nothing.
package eventprocessing;

public class EventConsumer implements Runnable {
    public final BatchProcessor processor;

    public EventConsumer(BatchProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        processor.eventQueue.clear();
    }
}
