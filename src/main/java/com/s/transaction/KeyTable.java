/*
 * Holds a private two-byte array and returns that instance from getKey.
 */
package com.s.transaction;

public final class KeyTable {
    private static final byte[] key = {2, 32};

    public static byte[] getKey() {
        return key;
    }
}
