/*
 * Ktor DefaultPool of byte arrays. produceInstance creates a new 4096-byte array whenever the pool
 * has none to hand out.
 */
package io.pool;

import io.ktor.utils.io.pool.DefaultPool;

public final class BytePool extends DefaultPool<byte[]> {
    @Override
    public final byte[] produceInstance() {
        return new byte[4096];
    }

    public BytePool(int capacity) {
        super(capacity);
    }
}
