// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): which
// project's datafile to use (project id or SDK key).
package storage;

public class DatafileSettings {
    public final String projectId;
    public final String sdkKey;

    public DatafileSettings(String projectId, String sdkKey) {
        this.projectId = projectId;
        this.sdkKey = sdkKey;
    }

    public String cacheKey() {
        return sdkKey != null ? sdkKey : projectId;
    }
}
