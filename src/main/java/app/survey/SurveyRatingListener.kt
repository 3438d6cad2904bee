/*
 * Handles a rating click in the survey panel: it switches which panel sections are visible, stores
 * FieldUtils.thirtyDaysFromNow under SURVEY_READY_TO_DISPLAY, and reports a SurveyResult to the
 * fragment's callback. The fragment is not dismissed here, so the panel stays on screen in its new
 * state.
 */
package app.survey

import android.view.View
import android.widget.LinearLayout
import com.elterix.android.activities.ApplicationController
import com.elterix.android.calendar.SurveyResultListener
import com.elterix.android.survey.SurveyBottomSheetFragment
import app.util.FieldUtils
import databinding.SwitchablePanelBinding

class SurveyRatingListener(val binding: SwitchablePanelBinding, val fragment: SurveyBottomSheetFragment, val index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(binding) {
            // Index 0 reports DONT_LIKE_IT and 1 reports MEH_LIKE_IT, both hiding the employee and
            // action layouts and showing the status view; every other index reports LIKE_IT and
            // shows the action layout instead.
            when (index) {
                0 -> {
                    employeeLayout.visibility = View.GONE
                    actionLayout.visibility = View.GONE
                    (statusView as LinearLayout).visibility = View.VISIBLE
                    // Stored before the callback runs, so the listener already sees the new value;
                    // statusView must be a LinearLayout or the cast throws.
                    ApplicationController.getInstance().getBookerStorageManager().putLong(0, FieldUtils.thirtyDaysFromNow, "SURVEY_READY_TO_DISPLAY")
                    (fragment.getCallback() as SurveyResultListener).onSurveyResult(SurveyBottomSheetFragment.SurveyResult.DONT_LIKE_IT)
                }
                1 -> {
                    employeeLayout.visibility = View.GONE
                    actionLayout.visibility = View.GONE
                    (statusView as LinearLayout).visibility = View.VISIBLE
                    ApplicationController.getInstance().getBookerStorageManager().putLong(0, FieldUtils.thirtyDaysFromNow, "SURVEY_READY_TO_DISPLAY")
                    (fragment.getCallback() as SurveyResultListener).onSurveyResult(SurveyBottomSheetFragment.SurveyResult.MEH_LIKE_IT)
                }
                else -> {
                    // Here the value is stored before the visibility changes, but the callback
                    // still comes last, as in the other branches.
                    ApplicationController.getInstance().getBookerStorageManager().putLong(0, FieldUtils.thirtyDaysFromNow, "SURVEY_READY_TO_DISPLAY")
                    employeeLayout.visibility = View.GONE
                    actionLayout.visibility = View.VISIBLE
                    (statusView as LinearLayout).visibility = View.GONE
                    (fragment.getCallback() as SurveyResultListener).onSurveyResult(SurveyBottomSheetFragment.SurveyResult.LIKE_IT)
                }
            }
        }
    }
}
