/*
 * Shows a survey as a bottom sheet. onCreateView inflates the layout, checks that each required
 * child view exists, and passes them by position into a SwitchablePanelBinding. onViewCreated then
 * gives three binding fields rating listeners with indices 0 to 2, and five fields action
 * listeners with indices 0 to 4. Every listener holds this fragment. Outside code must call
 * setCallback before anything reads the callback through getCallback.
 */
package com.elterix.android.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.survey.SurveyActionListener
import app.survey.SurveyRatingListener
import bottomsheet.BottomSheetBaseFragment
import com.elterix.bookerandroid.R
import databinding.SwitchablePanelBinding

class SurveyBottomSheetFragment : BottomSheetBaseFragment() {
    /**
     * The eight values match the survey's buttons and ask-later link by name: three first-screen
     * choices, ask later, and two follow-ups each for the liked and meh screens.
     */
    enum class SurveyResult {
        DONT_LIKE_IT,
        MEH_LIKE_IT,
        LIKE_IT,
        ASK_LATER,
        LIKE_RATE_IT,
        LIKE_NO_RATE,
        MEH_FEEDBACK,
        MEH_NO_FEEDBACK
    }

    /**
     * Assigned only in onCreateView, so onViewCreated and any other reader must run after it or
     * the lateinit access throws.
     */
    lateinit var binding: SwitchablePanelBinding

    /**
     * Lateinit with no default, so getCallback throws UninitializedPropertyAccessException until
     * setCallback has run.
     */
    private lateinit var callback: SurveyMarker

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_survey_bottom_sheet, container, false)

        // Every listed view must be present in the layout; the first missing one fails the inflation.
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val askLater = findRequiredView<TextView>(R.id.survey_ask_later)
        val dontLikedButton = findRequiredView<Button>(R.id.survey_dont_liked_button)
        val firstScreen = findRequiredView<LinearLayout>(R.id.survey_first_screen)
        val likedButton = findRequiredView<Button>(R.id.survey_liked_button)
        val likedNoRateButton = findRequiredView<Button>(R.id.survey_liked_no_rate_button)
        val likedRateButton = findRequiredView<Button>(R.id.survey_liked_rate_button)
        val likedScreen = findRequiredView<LinearLayout>(R.id.survey_liked_screen)
        val mehFeedbackButton = findRequiredView<Button>(R.id.survey_meh_feedback_button)
        val mehLikedButton = findRequiredView<Button>(R.id.survey_meh_liked_button)
        val mehNoFeedbackButton = findRequiredView<Button>(R.id.survey_meh_no_feedback_button)
        val mehScreen = findRequiredView<LinearLayout>(R.id.survey_meh_screen)
        // The close button and the chevron below are looked up only to enforce their presence;
        // neither is passed to the binding.
        findRequiredView<Button>(R.id.survey_noemail_close_button)
        val noEmailScreen = findRequiredView<LinearLayout>(R.id.survey_noemail_screen)
        findRequiredView<ImageView>(R.id.survey_up_chevron)

        // The layout's root must be a LinearLayout, or the cast throws. The other views are
        // matched to the binding's parameters purely by argument order, so reordering them changes
        // which field holds which view.
        binding = SwitchablePanelBinding(
            root as LinearLayout, askLater,
            dontLikedButton,
            firstScreen,
            likedButton,
            likedNoRateButton,
            likedRateButton,
            likedScreen,
            mehFeedbackButton,
            mehLikedButton,
            mehNoFeedbackButton,
            mehScreen,
            noEmailScreen
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // The third argument is a fixed index that distinguishes the three rating listeners,
            // which all share the same binding and fragment.
            scrollView.setOnClickListener(SurveyRatingListener(binding, this@SurveyBottomSheetFragment, 0))
            nameEmployee.setOnClickListener(SurveyRatingListener(binding, this@SurveyBottomSheetFragment, 1))
            actionLabel.setOnClickListener(SurveyRatingListener(binding, this@SurveyBottomSheetFragment, 2))

            // Action indices: ask later 0, liked with rating 1, liked without rating 2, meh with
            // feedback 3, meh without feedback 4.
            nameCustomerText.setOnClickListener(SurveyActionListener(this@SurveyBottomSheetFragment, 0))
            actionValue.setOnClickListener(SurveyActionListener(this@SurveyBottomSheetFragment, 1))
            actionView.setOnClickListener(SurveyActionListener(this@SurveyBottomSheetFragment, 2))
            actionText.setOnClickListener(SurveyActionListener(this@SurveyBottomSheetFragment, 3))
            finishedView.setOnClickListener(SurveyActionListener(this@SurveyBottomSheetFragment, 4))
        }
    }

    /**
     * Returns the SurveyMarker that setCallback stored; it throws if none has been set yet.
     */
    fun getCallback(): SurveyMarker {
        return callback
    }

    fun setCallback(callback: SurveyMarker) {
        this.callback = callback
    }
}
