// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the task
// that drops stored decisions of experiments no longer in the datafile. The stand-in stores none.
package tasks;

import com.optimizely.ab.config.ProjectConfig;

import experimentsdk.ExperimentManager;
import userprofile.ProfileService;

public class ProfileCleanupTask implements Runnable {
    public final ExperimentManager manager;
    public final ProjectConfig config;
    public final ProfileService profileService;
    public final int kind;

    public ProfileCleanupTask(ExperimentManager manager, ProjectConfig config, ProfileService profileService, int kind) {
        this.manager = manager;
        this.config = config;
        this.profileService = profileService;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
