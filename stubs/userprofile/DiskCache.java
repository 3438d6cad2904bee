// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the user
// profile cache on disk. The stand-in writes nothing.
package userprofile;

import storage.FileCache;

import java.util.concurrent.Executor;

import org.slf4j.Logger;

public class DiskCache {
    public final FileCache cache;
    public final Executor executor;
    public final Logger logger;
    public final String key;

    public DiskCache(FileCache cache, Executor executor, Logger logger, String key) {
        this.cache = cache;
        this.executor = executor;
        this.logger = logger;
        this.key = key;
    }
}
