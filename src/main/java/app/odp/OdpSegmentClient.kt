package app.odp

import app.booker.ui.OdpHttpClient
import java.util.concurrent.TimeUnit
import org.slf4j.Logger

class OdpSegmentClient(
    val client: OdpHttpClient,
    val logger: Logger
) {
    /**
     * Companion state means one timeout for all instances. The default 10000 ms is 10 seconds.
     */
    companion object {
        private const val DEFAULT_TIMEOUT_MILLIS = 10000

        /**
         * Timeout in milliseconds.
         */
        var timeoutMillis = DEFAULT_TIMEOUT_MILLIS

        /**
         * Sets the timeout.
         *
         * @param timeout the timeout value
         * @param unit defines the Timeout unit used for the timeout parameter, such as {@link TimeUnit#SECONDS}
         */
        fun timeout(timeout: Int, unit: TimeUnit) {
            // For example, timeout(10, SECONDS) stores 10000.
            timeoutMillis = unit.toMillis(timeout.toLong()).toInt()
        }
    }
}
