package featureflags;

import java.util.LinkedHashSet;
import java.util.Map;

public abstract class FeatureFlagRegistry {

    /**
     * registered starts as null. listeners keeps insertion order and drops duplicates.
     */
    public static Map registered;

    public static final LinkedHashSet listeners = new LinkedHashSet();

    /** The flag keys that have been read, each once. */
    public static final LinkedHashSet requestedKeys = new LinkedHashSet();
}
