/*
 * Immutable holder of one feature flag key, compared by value.
 */
package featureflags

data class FeatureFlagData(
    val key: String,
)
