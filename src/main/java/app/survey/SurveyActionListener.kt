/*
 * Turns a survey button click into a SurveyResult chosen by index, reports it to the fragment's
 * callback, which must be a SurveyResultListener, then dismisses the fragment.
 */
package app.survey

import android.view.View
import com.elterix.android.calendar.SurveyResultListener
import com.elterix.android.survey.SurveyBottomSheetFragment

class SurveyActionListener(val fragment: SurveyBottomSheetFragment, val index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Index 0 is ASK_LATER, 1 LIKE_RATE_IT, 2 LIKE_NO_RATE and 3 MEH_FEEDBACK; any other
        // value, negatives included, gives MEH_NO_FEEDBACK.
        when (index) {
            0 -> {
                with(fragment) {
                    (getCallback() as SurveyResultListener).onSurveyResult(SurveyBottomSheetFragment.SurveyResult.ASK_LATER)
                    // The result is reported before dismiss in every branch.
                    dismiss()
                }
            }
            1 -> {
                with(fragment) {
                    (getCallback() as SurveyResultListener).onSurveyResult(SurveyBottomSheetFragment.SurveyResult.LIKE_RATE_IT)
                    dismiss()
                }
            }
            2 -> {
                with(fragment) {
                    (getCallback() as SurveyResultListener).onSurveyResult(SurveyBottomSheetFragment.SurveyResult.LIKE_NO_RATE)
                    dismiss()
                }
            }
            3 -> {
                with(fragment) {
                    (getCallback() as SurveyResultListener).onSurveyResult(SurveyBottomSheetFragment.SurveyResult.MEH_FEEDBACK)
                    dismiss()
                }
            }
            else -> {
                with(fragment) {
                    (getCallback() as SurveyResultListener).onSurveyResult(SurveyBottomSheetFragment.SurveyResult.MEH_NO_FEEDBACK)
                    dismiss()
                }
            }
        }
    }
}
