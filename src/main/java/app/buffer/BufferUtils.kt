/*
 * Copies a run of bytes between two ByteBuffers at absolute offsets, leaving both buffers'
 * positions and limits unchanged.
 */
package app.buffer

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

abstract class BufferUtils {
    companion object {
        @JvmField
        val EMPTY: ByteBuffer = ByteBuffer.allocate(0).order(ByteOrder.BIG_ENDIAN)

        @JvmStatic
        fun copyBytes(buffer: ByteBuffer, destination: ByteBuffer, srcOffset: Int, length: Int, destOffset: Int) {
            // Fast path for writable array-backed buffers; arrayOffset is added so slices map to
            // the right array index.
            if (buffer.hasArray() && destination.hasArray() && !buffer.isReadOnly && !destination.isReadOnly) {
                System.arraycopy(buffer.array(), buffer.arrayOffset() + srcOffset, destination.array(), destination.arrayOffset() + destOffset, length)
            } else {
                // Fallback copies through duplicates windowed to [srcOffset, srcOffset + length);
                // put throws if the destination lacks that much room.
                buffer.duplicate().run source@{
                    (this as Buffer).position(srcOffset)
                    (this as Buffer).limit(srcOffset + length)
                    destination.duplicate().run {
                        (this as Buffer).position(destOffset)
                        put(this@source)
                    }
                }
            }
        }
    }
}
