/*
 * Forwards toolbar navigation clicks to the fragment's activity as a back press.
 */
package com.elterix.android.employeeTimeClock

import android.view.View

class BackButtonListener(private val fragment: TimeClockFragment): View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.requireActivity().onBackPressed()
    }

}
