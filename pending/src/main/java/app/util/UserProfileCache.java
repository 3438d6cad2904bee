/*
 * Implements ProfileStore on an AttributeArray laid out as ObjectPools in context, a Logger in
 * attributes and, in extra, a Map from user id to profile map. Lookups read that map directly.
 * Saves and failed loads queue a CacheSaveTask that writes the whole map on the executor in
 * ObjectPools.sparseMap. loadFromDisk replaces the map's contents with those of a JSON file read
 * through ObjectPools.
 */
package app.util;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import app.booker.ui.CompositeHelper;

import persistence.CacheSaveTask;

import profiles.ProfileStore;

import io.ktor.util.pipeline.h_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.slf4j.Logger;

public final class UserProfileCache implements ProfileStore {
    public final AttributeArray store;
    public final Logger logger;

    public UserProfileCache(AttributeArray store, Logger logger) {
        this.store = store;
        this.logger = logger;
    }

    /**
     * A null or empty id is logged with this class's logger and gives null; otherwise the stored
     * profile is returned, or null when that id has none.
     */
    public final Map getUserProfile(String userId) {
        Logger logger = this.logger;
        Map map = null;
        if (userId == null) {
            logger.error("Received null user ID, unable to lookup activation.");
        } else if (userId.isEmpty()) {
            logger.error("Received empty user ID, unable to lookup activation.");
        } else {
            AttributeArray store = this.store;
            store.getClass();
            if (userId.isEmpty()) {
                ((Logger) store.attributes).error("Unable to lookup user profile because user ID was empty.");
            }
            else {
                map = (Map) ((Map) store.extra).get(userId);
            }
            return map;
        }
        return null;
    }

    /**
     * The key is the profile's "user_id" entry, and a null or empty id is logged with nothing
     * stored. A valid id replaces any earlier profile under it, and the info log follows the
     * queuing of the save, not its completion.
     */
    public final void saveUserProfile(HashMap userProfile) {
        AttributeArray store = this.store;
        store.getClass();
        String string = (String) userProfile.get("user_id");
        if (string == null) {
            ((Logger) store.attributes).error("Unable to save user profile because user ID was null.");
        } else {
            if (string.isEmpty()) {
                ((Logger) store.attributes).error("Unable to save user profile because user ID was empty.");
                return;
            }
            ((Map) store.extra).put(string, userProfile);
            ObjectPools pools = (ObjectPools) store.context;
            Map profiles = (Map) store.extra;
            pools.getClass();
            AsyncTaskInstrumentation.executeOnExecutor(new CacheSaveTask(pools, profiles), (Executor) pools.sparseMap, new Void[0]);
            ((Logger) store.attributes).info("Saved user profile for {}.", string);
        }
    }

    public final void loadFromDisk() {
        AttributeArray store = this.store;
        JSONObject jSONObject = null;
        store.getClass();
        try {
            ObjectPools objectPools = (ObjectPools) store.context;
            // The file name embeds valueMap, so a valueMap of "abc" reads
            // optly-user-profile-service-abc.json.
            String string = ((CompositeHelper) objectPools.stringMap).readFile("optly-user-profile-service-" + ((String) objectPools.valueMap) + ".json");
            // A missing file counts as an empty cache, so the steps below still empty the
            // in-memory map.
            if (string == null) {
                ((Logger) objectPools.longMap).warn("Unable to load user profile cache from disk.");
                jSONObject = new JSONObject();
            } else {
                jSONObject = new JSONObject(string);
            }
            // The map is cleared before putAll, so ids that are absent from the file do not
            // survive the load.
            ConcurrentHashMap profiles = h_2.n(jSONObject);
            ((Map) store.extra).clear();
            ((Map) store.extra).putAll(profiles);
            ((Logger) store.attributes).info("Loaded user profile cache from disk.");
        } catch (Exception e) {
            ((Map) store.extra).clear();
            // Any failure while reading or converting leaves the in-memory map empty, and that
            // empty map is queued for saving, which replaces what the file held.
            ObjectPools pools = (ObjectPools) store.context;
            Map profiles = (Map) store.extra;
            pools.getClass();
            AsyncTaskInstrumentation.executeOnExecutor(new CacheSaveTask(pools, profiles), (Executor) pools.sparseMap, new Void[0]);
            ((Logger) store.attributes).info("User profile cache cleared.");
            ((Logger) store.attributes).error("Unable to parse user profile cache from disk.", e);
        }
    }

}
