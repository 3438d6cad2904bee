package app.odp

import app.booker.ui.OdpHttpClient
import java.util.concurrent.TimeUnit
import org.slf4j.Logger

class OdpEventClient(
    val client: OdpHttpClient,
    val logger: Logger
) {
    /**
     * These values live in the companion, so one timeout is shared by every instance.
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
            // For example, 10 seconds gives 10000. The Long result is narrowed to Int.
            timeoutMillis =
                unit.toMillis(
                    timeout.toLong()
                ).toInt()
        }
    }
}
