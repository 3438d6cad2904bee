/*
 * Pairs the target URL with the body that Task2.execute posts as JSON; toString gives the text
 * used in log lines.
 */
package app.dispatch;

import java.net.URL;

public final class EventRequest {

    public final URL url;
    public final String body;

    public EventRequest(URL url, String body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public final String toString() {
        return "Sending " + this.body + " to " + this.url;
    }
}
