// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the SDK's
// manager, which loads a datafile and builds the client. The stand-in has no datafile, so the
// client it builds holds no Optimizely instance and every A/B test and flag reads 'off'.
package experimentsdk;

import android.content.Context;

import com.optimizely.ab.android.sdk.OptimizelyClient;
import com.optimizely.ab.notification.NotificationCenter;

import datafilehandler.DatafileStore;
import eventdispatch.EventDispatcher;
import eventprocessing.BatchProcessor;
import odpmanager.OdpManager;
import storage.DatafileSettings;
import userprofile.ProfileService;

import org.slf4j.Logger;

public class ExperimentManager {
    public final DatafileSettings datafileConfig;
    public final Logger logger;
    public final long datafileDownloadInterval;
    public final Object datafileHandler;
    public final EventDispatcher eventDispatcher;
    public final BatchProcessor eventProcessor;
    public final Object userProfileService;
    public final NotificationCenter notificationCenter;
    public final OdpManager odpManager;
    public final String vuid;
    public OptimizelyClient client;

    public ExperimentManager(DatafileSettings datafileConfig, Logger logger, long datafileDownloadInterval,
                             DatafileStore datafileHandler, EventDispatcher eventDispatcher,
                             BatchProcessor eventProcessor, ProfileService userProfileService,
                             NotificationCenter notificationCenter, OdpManager odpManager, String vuid) {
        this.datafileConfig = datafileConfig;
        this.logger = logger;
        this.datafileDownloadInterval = datafileDownloadInterval;
        this.datafileHandler = datafileHandler;
        this.eventDispatcher = eventDispatcher;
        this.eventProcessor = eventProcessor;
        this.userProfileService = userProfileService;
        this.notificationCenter = notificationCenter;
        this.odpManager = odpManager;
        this.vuid = vuid;
    }

    public boolean isSdkSupported(Context context) {
        return true;
    }

    /** The app ships no compiled datafile. */
    public String loadRawDatafile(Context context) {
        return null;
    }

    /** Without a datafile the client holds no Optimizely instance and is not valid. */
    public OptimizelyClient buildClient(Context context, String datafile) {
        return new OptimizelyClient(null, logger);
    }
}
