// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): one
// experiment of the datafile's config (OptimizelyExperiment), by its key.
package experimentconfig;

public class ApiResult {
    public final String id;
    public final String key;

    public ApiResult(String id, String key) {
        this.id = id;
        this.key = key;
    }
}
