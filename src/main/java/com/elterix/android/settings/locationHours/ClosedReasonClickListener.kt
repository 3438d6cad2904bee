/*
 * Confirms the closed-day reason dialog. It writes the typed reason to the chosen day of the
 * schedule list, marks that day closed and redraws the list.
 */
package com.elterix.android.settings.locationHours

import android.content.DialogInterface
import analytics.Analytics

class ClosedReasonClickListener(private val dialogHolder: ClosedDateReasonDialog,
                                private val fragment: ClosedDateReasonTarget) : DialogInterface.OnClickListener {
  override fun onClick(dialogInterface: DialogInterface, i: Int) {
    // The event is logged only for a non-empty reason, but the day below is marked closed even
    // when the reason is empty.
    if (dialogHolder.reasonField.text.toString() != null && dialogHolder.reasonField.text.toString().length > 0) {
      if (Analytics.instance == null) {
        Analytics.instance = Analytics()
      }
      val analytics = Analytics.instance!!
      if (Analytics.instance == null) {
        Analytics.instance = Analytics()
      }
      Analytics.instance!!.logEvent("SETTINGS_CLOSED_REASON_ADDED", analytics.buildEventAttributes())
    }
    val reason = dialogHolder.reasonField.text.toString()
    val index = dialogHolder.dayIndex
    (fragment as LocationHoursListFragment).apply {
      schedules[index].closedReason = reason
      schedules[index].setIsClosed(true)
      modeAdapter.notifyDataSetChanged()
    }
    dialogInterface.dismiss()
  }
}
