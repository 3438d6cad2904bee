/*
 * Sends one EventRequest by wrapping it in a kind-6 Task2 job and submitting that job to the
 * TaskExecutor, which reports the outcome as a Boolean.
 */
package app.dispatch;

import app.client.TaskExecutor;

import org.slf4j.Logger;

public final class EventSender {

    public final TaskExecutor client;
    public final Logger logger;

    public EventSender(TaskExecutor client, Logger l) {
        this.client = client;
        this.logger = l;
    }

    public final boolean send(EventRequest eventRequest) {
        Task2 task2 = new Task2(6, this, eventRequest);

        Boolean didSend = (Boolean) this.client.submit(task2, 2, 5);

        // A null result counts as not sent, which also keeps the unboxing at the return from
        // throwing.
        if (didSend == null) {
            didSend = Boolean.FALSE;
        }

        this.logger.debug("SendEvent completed: {}", eventRequest);

        return didSend;
    }
}
