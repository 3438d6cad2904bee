/*
 * Holds an enum naming three feedback email kinds: settings, survey and support.
 */
package com.elterix.android.settings

class FeedbackEmailInfo {
    enum class EmailKind {
        SETTINGS,
        SURVEY,
        SUPPORT
    }
}
