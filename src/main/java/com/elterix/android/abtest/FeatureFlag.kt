/*
 * Holds the app's feature flags, each tied to an Optimizely flag key, and answers whether a flag
 * is on for the current user. Every read of isFeatureEnabled first records the key in
 * FeatureFlagRegistry.requestedKeys. It then builds an attribute map from the current user, the
 * platform, the app version and the location's POS version, and asks the Optimizely client held by
 * ServiceLocator.abTestFramework. The answer is false when there is no client, when the client is
 * not valid, or when no answer comes back. The featureEnabled function only delegates to the
 * property.
 */
package com.elterix.android.abtest

import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.User
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.optimizely.ab.Optimizely
import featureflags.Keyed
import featureflags.FeatureFlagRegistry
import featureflags.OptimizelyClientHolder
import org.slf4j.Logger
import java.util.UUID

/**
 * Each key is the flag name passed to Optimizely and recorded in FeatureFlagRegistry.requestedKeys
 * when read.
 */
enum class FeatureFlag(override val key: String) : Keyed {
    CASH_REGISTER_APPLY_FILTER_IN_UI("cash_registers__apply_filter_in_ui"),
    CASH_REGISTER_DISABLE_AUTOMATIC_CREATION_ON_POS_V2("cash_registers__disable_automatic_creation_on_posv2"),
    POS_UPDATE_TIP_UI_ON_POS1("pos__update_tip_ui_on_pos1"),
    POS_ENABLE_LINE_ITEMS_TIP_ON_POS2("pos__enable_line_item_tips_on_posv2"),
    USE_NEW_API_FIND_EMPLOYEE_APPOINTMENTS("use_new_api_find_employee_appointments"),
    USE_NEW_API_FIND_LOCATION_APPOINTMENTS("use_new_api_find_location_appointments"),
    USE_NEW_API_FIND_CUSTOMER_APPOINTMENTS("use_new_api_find_customer_appointments"),
    HIDE_NEXT_AVAILABLE_TIME_SLOT_BUTTON("hide_next_available_time_slot_button"),
    POS_CHECK_PENDING_PAYMENTS("pos__check_pending_payments"),
    POS_SAVE_CARD_FOR_CARD_PRESENT_NGP_PAYMENTS("pos__save_card_for_card_present_ngp_payments"),
    POS_ENABLE_EDIT_ORDER_FEATURE("pos__enable_edit_order_feature"),
    POS_ADD_ISCANCEL_FLAG_IN_REMOVE_PAYMENT("pos__add_iscancel_flag_in_remove_payment"),
    POS_USE_NEW_AUTH_FLOW_FOR_MBP("pos__use_new_auth_flow_for_mbp"),
    POS_ENABLE_DIGITAL_MEMBERSHIP_AGREEMENTS("pos__enable_digital_membership_agreements"),
    POS_ENABLE_DIGITAL_MEMBERSHIP_AGREEMENTS_PHASE_2("pos__enable_digital_membership_agreements_phase_2"),
    CALENDAR_COLOR_CODING_BY_SERVICE("calendar__color_coding_by_service");

    /** Kotlin callers also read the flag as a call. */
    @JvmName("featureEnabled")
    fun isFeatureEnabled(): Boolean = isFeatureEnabled

    /**
     * Nothing is cached: each read repeats the registry update, the attribute build and the
     * Optimizely call.
     */
    val isFeatureEnabled: Boolean
        get() {
            // Remember every flag key that has been queried
            val requestedKeys = FeatureFlagRegistry.requestedKeys
            // The key is added only on its first read, so requestedKeys holds each queried key
            // once.
            if (!requestedKeys.contains(key)) {
                requestedKeys.add(key)
            }
            val provider: OptimizelyClientHolder = ServiceLocator.abTestFramework.value
            val attributes = LinkedHashMap<String, Any>()
            // With no current user, user_id falls back to the empty string, while the userId sent
            // to Optimizely below is a random UUID.
            attributes["user_id"] = User.getCurrentUser()?.id?.toString() ?: ""
            attributes["platform"] = "Android"
            attributes["application_version"] = "9.62"
            attributes["location_roles"] = User.getCurrentUser()?.roleNames ?: ""
            // The !! throws NullPointerException when there are no location feature settings, even
            // before the client is checked, so such a read throws instead of returning false.
            attributes["pos_version"] = FeatureSettings.getLocationFeatureSettings()!!.posVersion.id
            attributes["location_id"] = ""
            var enabled: Boolean? = null
            val client = provider.client
            if (client != null) {
                // With no current user, each read gets a new random UUID, so two reads of one flag
                // can be bucketed differently.
                val userId = (User.getCurrentUser()?.id ?: UUID.randomUUID()).toString()
                // An invalid client only logs a warning, and the flag counts as off.
                val featureEnabled: Boolean? = if (client.isValid()) {
                    (client.optimizely as Optimizely).isFeatureEnabled(key, userId, attributes)
                } else {
                    (client.logger as Logger).warn(
                        "Optimizely is not initialized, could not enable feature {} for user {} with attributes",
                        key,
                        userId
                    )
                    false
                }
                // A null answer leaves enabled null and skips the debug logs, and it then reads as
                // false below.
                if (featureEnabled != null) {
                    LogInstrumentation.d("Optimizely", "optimizely.isFeatureEnabled($key)")
                    LogInstrumentation.d("Optimizely", "User attributes $attributes")
                    LogInstrumentation.d(
                        "Optimizely",
                        "Feature $key ${if (featureEnabled) "enabled" else "disabled or user attributes disqualified"}"
                    )
                    enabled = featureEnabled
                }
            }
            // Example: with no client, enabled stays null and the getter returns false.
            return enabled ?: false
        }
}
