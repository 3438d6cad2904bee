/*
 * Process-wide, lazily created holder of the tag-to-bytes map that feeds runTransaction. getMap
 * returns the live map rather than a copy. Entries any caller writes, including the default tag
 * runTransaction inserts, stay visible to all later readers.
 */
package com.s.transaction;

import java.util.HashMap;

public final class TransactionDataStore {
    // Counters that drive the opaque branch checks below.
    private static int guardIndex;
    private static TransactionDataStore instance;
    private static int guardCounter = 115 % 128;
    private HashMap<String, byte[]> data = new HashMap<>();

    static {
        // 115 is odd, so class initialization completes.
        if (115 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    private TransactionDataStore() {}

    public static TransactionDataStore getInstance() {
        guardIndex = (guardCounter + 51) % 128;
        if (instance == null) {
            instance = new TransactionDataStore();
        }
        TransactionDataStore store = instance;
        guardCounter = (guardIndex + 15) % 128;
        return store;
    }

    public final HashMap<String, byte[]> getMap() {
        int index = guardIndex;
        HashMap<String, byte[]> map = data;
        int next = index + 65;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return map;
    }
}
