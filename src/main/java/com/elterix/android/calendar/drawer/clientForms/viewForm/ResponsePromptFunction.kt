package com.elterix.android.calendar.drawer.clientForms.viewForm

import com.elterix.android.mindbody.waivers.WaiverResponseEntry

/**
 * Maps a waiver response entry to its prompt, as a reusable function object.
 */
internal object ResponsePromptFunction : (WaiverResponseEntry) -> CharSequence {
    override fun invoke(responseEntry: WaiverResponseEntry): CharSequence = responseEntry.prompt
}
