/*
 * Builds idempotency keys by joining three parts with no separator: the current time in
 * milliseconds, the device serial number and eight random alphanumeric characters.
 */
package com.stripe.core.client.rest

import com.stripe.core.device.DeviceInfoRepository
import com.stripe.core.restclient.IdempotencyGenerator
import com.stripe.core.time.Clock
import kotlin.random.Random

class MainlandIdempotencyGenerator(
    private val clock: Clock,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val random: Random,
) : IdempotencyGenerator {

    override fun generateKey(): String {
        // Each character comes from the injected Random, so a seeded Random gives the same suffix
        // every time.
        val randomChars = (0 until LENGTH)
            .map { VALID_CHARS.random(random) }
            .joinToString("")

        return "${clock.currentTimeMillis()}${deviceInfoRepository.getSerialNumber()}${randomChars}"
    }

    companion object {
        private const val LENGTH = 8
        /**
         * Holds 62 characters: ten digits, then the upper-case and lower-case letters.
         */
        private val VALID_CHARS = ('0'..'9') + ('A'..'Z') + ('a'..'z')
    }
}
