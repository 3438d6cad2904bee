package featureflags;

public interface Keyed {

    /**
     * Returns the string key identifying this object.
     */
    String getKey();
}
