// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the SDK's
// datafile handler. No datafile is ever downloaded or saved here.
package datafilehandler;

import android.content.Context;

public class DatafileStore {
    public String loadSaved(Context context, Object datafileConfig) {
        return null;
    }
}
