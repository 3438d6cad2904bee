// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the SDK's
// shared-preferences store. The stand-in keeps nothing.
package storage;

import android.content.Context;

public class SdkStorage {
    public final Context context;

    public SdkStorage(Context context) {
        this.context = context;
    }
}
