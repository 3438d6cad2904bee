// Part of the stand-in for the Optimizely Android SDK (not served by Maven Central): the visitor
// id ("vuid") of this install, made once per process and kept in memory only.
package odp;

import android.content.Context;

import java.util.UUID;

public class VisitorIdManager {
    public static final Object LOCK = new Object();
    public static VisitorIdManager instance;

    public final String vuid;

    public VisitorIdManager(Context context) {
        this.vuid = "vuid_" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
    }
}
