package com.elterix.android.attribution

import android.text.Editable
import android.text.TextWatcher
import com.elterix.bookerandroid.R

/**
 * Watches the new campaign's name: the header's save text turns from gray to blue once a name
 * is typed, and back to gray when it is cleared.
 */
class CampaignNameWatcher(private val fragment: AttributionCampaignAdHocFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val color = if (s.isNullOrBlank()) R.color.booker_light_gray else R.color.booker_blue
        fragment.headerBar.setRightTextColor(fragment.resources.getColor(color))
    }
}
