package app.booker.ui

import org.slf4j.Logger

/**
 * The client that the segment clients of app.odp send through: it keeps the storage factory it
 * was built over and the logger it reports to.
 */
class OdpHttpClient(
    val storage: FrameworkOpenHelperFactory,
    val logger: Logger
)
