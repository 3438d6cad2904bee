package com.lanvotro.audio

import android.media.AudioFormat
import kotlin.time.Duration

/**
 * This class represents a chunk of audio data as bytes along with an AudioFormat and its duration.
 */
class AudioChunk(
    val format: AudioFormat,
    private val duration: Duration,
    val bytes: ByteArray
) {

    /**
     * Add two AudioChunks with matching formats.
     */
    operator fun plus(other: AudioChunk): AudioChunk {
        if (format != other.format) {
            throw IllegalArgumentException("AudioFormat must match: $format != ${other.format}")
        }

        // Both operands stay unchanged. Durations add and bytes are concatenated into a new array,
        // so 20 ms plus 30 ms gives 50 ms.
        return AudioChunk(
            format = format,
            duration = duration + other.duration,
            bytes = bytes + other.bytes
        )
    }
}
