// Part of the stand-in for the Pendo Android SDK (not served by Maven Central): the listener the
// app registers for Pendo. It records nothing.
package tracking

object PendoListener
