// Part of the stand-in for the Pendo Android SDK (not served by Maven Central): whether Pendo is
// set up. Pendo is off here, so it never is.
package tracking

object PendoConfigurator {
    @JvmStatic
    fun isEnabled(): Boolean = false

    @JvmStatic
    var initialized: Boolean = false
}
