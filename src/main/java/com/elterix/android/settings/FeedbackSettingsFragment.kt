/*
 * Shows a single feedback button in a light typeface, and its clicks go to ActionClickListener
 * with code 23. The layout must contain the button, or onCreateView throws with the resource name
 * of the missing id. The binding exists only between onCreateView and onDestroyView.
 */
package com.elterix.android.settings

import android.widget.Button
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.util.AppFonts
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips.ActionClickListener
import com.elterix.bookerandroid.R
import databinding.CustomerNotesListBinding

class FeedbackSettingsFragment: Fragment() {
    /**
     * Read with !! in onCreateView, so it is valid only while the view exists.
     */
    private var binding: CustomerNotesListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_feedback_settings, container, false)
        // Any missing button fails here, before the binding is built.
        val button = ViewBindings.findChildViewById<Button>(view, R.id.feedback_button)
        if (button == null) {
            val resourceName = view.resources.getResourceName(R.id.feedback_button)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The root must be a LinearLayout. FullSiteSettingsFragment uses the same binding class
        // but passes 1 in the first argument.
        binding = CustomerNotesListBinding(0, button, view as LinearLayout)

        val typeface = AppFonts.getAvertaLight(activity)
        (binding!!.contentView as Button).setTypeface(typeface)
        (binding!!.contentView as Button).setOnClickListener(ActionClickListener(this, 23))

        // The returned root is the view inflated above.
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept.
        binding = null
    }




    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
