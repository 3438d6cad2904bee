/*
 * Lists two failure constants a caller can choose from; neither carries data.
 */
package com.elterix.android.customer.Info

enum class WidgetBootstrapFailure {
    MISSING_WIDGET_BASE_URL,
    INVALID_WIDGET_URL
}
