package analytics

import android.content.Context
import android.content.pm.PackageManager
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.LocationDaySchedule
import com.elterix.android.bookerobject.LocationTime
import com.elterix.android.bookerobject.User
import com.newrelic.agent.android.NewRelic

class Analytics {
    var schedule: LocationDaySchedule? = null

    companion object {
        @JvmField
        var instance: Analytics? = null

        /** A second holder that some callers keep their own tracker in. */
        @JvmField
        var eventBus: Analytics? = null

        @JvmStatic
        fun getInstance(): Analytics? = instance

        /** Record an analytic event with new relic.
         * @param eventName The name of the event.
         * @param attributes A Map<K, V> of names and values to be recorded as attributes for this event.
         */
        @JvmStatic
        fun recordEvent(eventName: String, attributes: Map<String, String?>) {
            NewRelic.recordCustomEvent("BookerMobile", eventName, HashMap<String, Any?>(attributes))
        }

        /** Record an error event when an API response could not be parsed. */
        fun recordParseError() {
            val map = HashMap<String, String>()
            map["ApiRequest"] = "parse error"

            // All errors share the "ERROR" event name and are told apart only by their attribute
            // keys.
            NewRelic.recordCustomEvent("BookerMobile", "ERROR", HashMap<String, Any>(map))
        }

        fun recordApiError(message: String?, area: String) {
            val map = HashMap<String, String>()
            map["API_ERROR"] = message.toString()
            map["area"] = area

            NewRelic.recordCustomEvent("BookerMobile", "ERROR", HashMap<String, Any>(map))
        }

        /** Other names callers record an event under. */
        fun record(eventName: String, attributes: Map<String, String?>) = recordEvent(eventName, attributes)

        fun logEvent(eventName: String, attributes: Map<String, String?>) = recordEvent(eventName, attributes)

        /** The biometry the device signs in with, as events name it. */
        @JvmStatic
        fun biometryType(context: Context): String =
            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) &&
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) "Face" else "Fingerprint"

        @JvmStatic
        fun getLoginMethod(context: Context): String = biometryType(context)
    }

    // Other names callers use for the members above.
    fun createEventMap() = buildEventAttributes()
    fun eventParams() = buildEventAttributes()
    fun defaultParams() = buildEventAttributes()
    fun getDefaultProperties() = buildEventAttributes()
    fun getBaseProperties() = buildEventAttributes()

    fun store(eventName: String, attributes: Map<String, String?>) = recordEvent(eventName, attributes)
    fun storeEntry(eventName: String, attributes: Map<String, String?>) = recordEvent(eventName, attributes)
    fun logEventAnalytics(eventName: String, attributes: Map<String, String?>) = recordEvent(eventName, attributes)
    fun logEvent(eventName: String, attributes: Map<String, String?>) = recordEvent(eventName, attributes)
    fun track(eventName: String, attributes: Map<String, String?>) = recordEvent(eventName, attributes)
    fun trackEvent(eventName: String, attributes: Map<String, String?>) = recordEvent(eventName, attributes)
    fun trackEvent(attributes: Map<String, String?>, eventName: String) = recordEvent(eventName, attributes)

    /** Records the common attributes of [source] under [eventName]. */
    fun track(source: Analytics?, eventName: String) = recordEvent(eventName, source!!.buildEventAttributes())
    fun submitPageView(source: Analytics?, eventName: String) = track(source, eventName)

    fun recordApiError(message: String?, area: String) = Companion.recordApiError(message, area)
    fun logError(message: String?, area: String) = Companion.recordApiError(message, area)
    fun trackError(message: String?, area: String) = Companion.recordApiError(message, area)
    fun logNonFatalError(message: String?, area: String) = Companion.recordApiError(message, area)
    fun trackParseError() = recordParseError()


    /**
     * constructs an attributes hashmap with common items to help with new relic analytics
     */
    fun buildEventAttributes(): HashMap<String, String> {
        val attributes = HashMap<String, String>()

        // get current time in current location
        val nowLocationDateTime = LocationTime.getCurrentLocationTime()

        // With no schedule, the "Hours" attribute is left out entirely.
        schedule?.let { schedule ->

            if(schedule.startDateTime == null) {
                attributes["Hours"] = "Off Day"
            } else {
                // the day after the schedule starts, at 3am
                val timeTomorrow = schedule.startDateTime?.plusDays(1)?.withHourOfDay(3)


                if (nowLocationDateTime != null) {
                    // Hours 0–2 always count as "After" the previous day's schedule, whatever the
                    // schedule times say, so they are never reported as "Before" today's start.
                    if (nowLocationDateTime.hourOfDay < 3) {
                        attributes["Hours"] = "After"

                    } else {

                        // If the current time falls past the 3am cutoff the next day, no "Hours"
                        // attribute is set.
                        if (nowLocationDateTime.millis < schedule.startDateTime.millis) {
                            attributes["Hours"] = "Before"
                        } else if (nowLocationDateTime.millis >= schedule.startDateTime.millis && nowLocationDateTime.millis <= schedule.endDateTime.millis) {
                            attributes["Hours"] = "During"

                        } else if (nowLocationDateTime.millis > schedule.endDateTime.millis && nowLocationDateTime.millis <= timeTomorrow!!.millis) {
                            attributes["Hours"] = "After"
                        }
                    }
                }
            }
        }

        //UserId & Role
        if (User.getCurrentUser() != null) {
            attributes["UserID"] = User.getCurrentUser().id.toString()
            val roles: String = User.getCurrentUser().roleNames
            attributes["RoleNames"] = roles
        }

        if (Location.getCurrentLocation() != null) {
            attributes["LocationID"] = Location.getCurrentLocation()?.getiD()!!
        }

        return attributes
    }
}
