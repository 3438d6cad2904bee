// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the user
// profile cache in memory, backed by the disk cache.
package userprofile;

import java.util.Map;

import org.slf4j.Logger;

public class ProfileCache {
    public final DiskCache diskCache;
    public final Logger logger;
    public final Map<String, Object> memoryCache;

    public ProfileCache(DiskCache diskCache, Logger logger, Map<String, Object> memoryCache, int unused) {
        this.diskCache = diskCache;
        this.logger = logger;
        this.memoryCache = memoryCache;
    }
}
