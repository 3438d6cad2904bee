/*
 * Names a traced call by service and method. The companion builds fixed flush and crash traces.
 */
package com.stripe.core.stripeterminal.log

internal open class ApplicationTrace(val service: String, val method: String) {
    companion object {
        fun flush() = ApplicationTrace("ApplicationTrace", "flush")

        fun crash() = ApplicationTrace("ApplicationTrace", "crash")
    }
}
