// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the SDK's
// file cache. The stand-in writes nothing.
package storage;

import android.content.Context;

import org.slf4j.Logger;

public class FileCache {
    public final Context context;
    public final Logger logger;

    public FileCache(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }
}
