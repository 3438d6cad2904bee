// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the SDK's
// event dispatcher. The stand-in sends no event anywhere.
package eventdispatch;

import android.content.Context;

public class EventDispatcher {
    public final Context context;
    public long dispatchInterval;

    public EventDispatcher(Context context) {
        this.context = context;
    }
}
