/*
 * Turns the answer from the satisfaction survey into side effects and an analytics event, and
 * forwards toolbar menu clicks to the owning CalendarFragment. onSurveyResult fills a parameter
 * map for each answer. Depending on the answer, it may launch an email chooser or the store
 * listing, or write ask-again state to storage. It records the event only when the map ends up
 * non-empty.
 */
package com.elterix.android.calendar

import analytics.Analytics
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.elterix.android.activities.ApplicationController
import com.elterix.android.survey.SurveyBottomSheetFragment.SurveyResult
import com.elterix.android.survey.SurveyMarker
import diagnostics.DeviceInfo
import util.Durations

class SurveyResultListener(val owner: CalendarFragment) : Toolbar.OnMenuItemClickListener, SurveyMarker {
  fun onSurveyResult(surveyResult: SurveyResult) {
    val parameters = HashMap<String, String>()
    when (surveyResult) {
      SurveyResult.DONT_LIKE_IT -> parameters["Survey Response"] = "Don't like it"
      SurveyResult.MEH_LIKE_IT -> parameters["Survey Response"] = "It's OK"
      // This answer adds no parameters, so after the chooser opens, the empty-map check returns
      // and no event is recorded.
      SurveyResult.MEH_FEEDBACK -> {
        // send feedback email
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mobile App Survey Feedback (Android)")
        val activity = owner.activity
        // The run of blank lines leaves space for the user's text above the device summary
        // appended at the end.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + DeviceInfo.summary(activity))
        owner.startActivity(Intent.createChooser(emailIntent, "Send Email"))
      }
      SurveyResult.LIKE_IT -> parameters["Survey Response"] = "I love it!"
      SurveyResult.LIKE_RATE_IT -> {
        parameters["App Store Option Pressed"] = "Yes"
        // The market URI needs a store app. If no activity handles it, ActivityNotFoundException
        // triggers the web listing instead.
        try {
          owner.startActivity(Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + owner.activity!!.packageName)))
        } catch (anfe: ActivityNotFoundException) {
          owner.startActivity(Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=" + owner.activity!!.packageName)))
        }
      }
      SurveyResult.LIKE_NO_RATE -> {
        parameters["App Store Option Pressed"] = "No"
      }
      SurveyResult.ASK_LATER -> {
        // The first ASK_LATER stores a deadline of now plus askLaterDelay and sets the flag to 1.
        // A later ASK_LATER, once surveyAskAgainTime is at least 1, sets the flag to 2 and is
        // logged as "Never ask again".
        if (owner.surveyAskAgainTime >= 1) {
          ApplicationController.getInstance().getBookerStorageManager().putInt(2, "SURVEY_ASK_AGAIN")
          owner.surveyAskAgainTime = 2
          parameters["Survey Response"] = "Never ask again"
        } else {
          ApplicationController.getInstance().getBookerStorageManager().putLong(
              0, System.currentTimeMillis() + Durations.askLaterDelay, "SURVEY_READY_TO_DISPLAY")
          ApplicationController.getInstance().getBookerStorageManager().putInt(1, "SURVEY_ASK_AGAIN")
          parameters["Survey Response"] = "Ask again later"
        }
      }
      else -> {}
    }
    // Answers that fill no parameters, such as MEH_FEEDBACK or the else branch, end here without
    // logging.
    if (parameters.isEmpty()) return
    // log analytics event for survey
    if (Analytics.instance == null) Analytics.instance = Analytics()
    // putAll lets common attributes overwrite any answer key with the same name.
    parameters.putAll(Analytics.instance!!.buildEventAttributes())
    if (Analytics.instance == null) Analytics.instance = Analytics()
    Analytics.recordEvent("User Satisfaction Survey", parameters)
  }

  override fun onMenuItemClick(item: MenuItem): Boolean {
    // Menu handling is left to the owner's onOptionsItemSelected, and its result is returned as
    // is.
    return owner.onOptionsItemSelected(item)
  }
}
