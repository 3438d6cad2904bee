// Stand-in for the Pendo Android SDK (not served by Maven Central). It records nothing.
package sdk.pendo.io;

import android.content.Context;

public final class Pendo {
    private Pendo() {
    }

    public static void setup(Context context, String appKey, Object options, Object callback) {
    }
}
