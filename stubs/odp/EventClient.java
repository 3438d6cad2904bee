// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the Data
// Platform event client. The stand-in sends no event.
package odp;

public class EventClient {
    /** Milliseconds. */
    public static int CONNECTION_TIMEOUT = 10000;
}
