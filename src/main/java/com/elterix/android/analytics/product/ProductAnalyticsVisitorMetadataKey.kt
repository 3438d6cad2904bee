/*
 * Each key maps to a lowercase snake_case raw string.
 */
package com.elterix.android.analytics.product

/**
 * Keys for product analytics visitor metadata attributes.
 */
internal enum class ProductAnalyticsVisitorMetadataKey(val rawValue: String) {
    USER_ROLE("user_role"),
    USER_TYPE("user_type"),
    BKR_USER_TYPE("bkr_user_type"),
    BKR_USER_ACCOUNT_ID("bkr_user_account_id"),
    BKR_USER_LANGUAGE("bkr_user_language"),
    /**
     * LANGUAGE is a separate key from BKR_USER_LANGUAGE and has its own raw string.
     */
    LANGUAGE("language")
}
