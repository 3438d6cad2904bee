package com.elterix.android.login

import androidx.activity.OnBackPressedCallback

/**
 * Back-gesture interceptor for the web screen; delegates to
 * navigateBackWithinActivity().
 */
internal class WebViewBackCallback(
    private val activity: BookerWebActivity,
) : OnBackPressedCallback(enabled = true) {
    override fun handleOnBackPressed() {
        // Back presses go to the activity's own navigation instead of the system default while
        // enabled.
        activity.navigateBackWithinActivity()
    }
}
