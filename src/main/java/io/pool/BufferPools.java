/*
 * Static shared BytePool with capacity 128 of 4096-byte buffers.
 */
package io.pool;

public abstract class BufferPools {
    public static final BytePool bufferPool = new BytePool(128);
}
