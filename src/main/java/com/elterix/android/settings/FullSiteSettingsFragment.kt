/*
 * Works like FeedbackSettingsFragment but uses the full_site layout and button. It passes 1 to the
 * binding and code 24 to ActionClickListener. A missing button throws with its resource name, and
 * the binding lives only between onCreateView and onDestroyView.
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

class FullSiteSettingsFragment : Fragment() {
    private var binding: CustomerNotesListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.full_site_settings, container, false)
        // The button must exist before the binding can be built.
        val button = ViewBindings.findChildViewById<Button>(view, R.id.full_site_button)
        if (button == null) {
            val resourceName = view.resources.getResourceName(R.id.full_site_button)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The view cast requires a LinearLayout root.
        binding = CustomerNotesListBinding(1, button, view as LinearLayout)

        val typeface = AppFonts.getAvertaLight(activity)
        (binding!!.contentView as Button).setTypeface(typeface)
        (binding!!.contentView as Button).setOnClickListener(ActionClickListener(this, 24))

        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not hold the destroyed view.
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
