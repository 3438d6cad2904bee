package events;

/**
 * Posted on the event bus when a request ends: its result (null when it failed) and whether a
 * load is still going on.
 */
public class ResultEvent {
    public final Object result;
    public final boolean loading;

    public ResultEvent(Object result, boolean loading) {
        this.result = result;
        this.loading = loading;
    }
}
