/*
 * Exposes one public static six-byte array for other code.
 */
package com.s.mask;

public final class MaskKeys {
    public static final byte[] maskBytes = {-103, -103, -103, -103, -103, -103};
}
