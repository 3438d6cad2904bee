// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the user
// profile service that remembers bucketing decisions. The stand-in makes none.
package userprofile;

import org.slf4j.Logger;

public class ProfileService {
    public final ProfileCache cache;
    public final Logger logger;

    public ProfileService(ProfileCache cache, Logger logger) {
        this.cache = cache;
        this.logger = logger;
    }
}
