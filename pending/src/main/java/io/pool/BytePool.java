package io.pool;

import io.ktor.utils.io.pool.DefaultPool;

public final class BytePool extends DefaultPool {
    /**
     * Each new pooled instance is a fresh 4096-byte array.
     */
    @Override
    public final Object produceInstance() {
        return new byte[4096];
    }

    public BytePool(int capacity) {
        super(capacity);
    }
}
