/*
 * Base class for customer profile fragments that share a details toolbar fragment hosted in the
 * R.id.toolbar container. A back press closes that toolbar fragment, puts back the hamburger icon
 * and tells the presenter that the toolbar is hidden. parentListener is set through navigateTo and
 * is cast to CrmChildPresenterImpl wherever it is used, so any other implementation fails there.
 * onViewCreated copies the presenter's detailsToolbarShown flag into backEnabled, which gates the
 * back handling.
 */
package com.elterix.android.customer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.bookerandroid.R
import androidx.core.content.ContextCompat
import app.util.AppUtils

open class CustomerBaseFragment : Fragment(), OnBackPressListener, ProfileSectionNavigator {
    @JvmField
    var parentListener: ProfileSectionTarget? = null
    @JvmField
    var backEnabled = true
    /**
     * Returns true only when the press was consumed by closing the details toolbar; false lets the
     * caller fall back to the default back behaviour.
     */
    override fun OnBackPressed(): Boolean {
        if (backEnabled) {
            if (parentFragmentManager.findFragmentById(R.id.toolbar) != null) {
                val fragment = parentFragmentManager.findFragmentById(R.id.toolbar)
                (fragment as CustomersDetailsToolBar).close()
                requireActivity().findViewById<Toolbar>(R.id.toolbar)!!
                    .setNavigationIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_hamburger))
                if (parentListener != null) {
                    (parentListener as CrmChildPresenterImpl?)!!.showDetailsToolbar(false)
                }
                return true
            }
        }
        return false
    }

    open fun handleBackPress(): Boolean {
        return OnBackPressed()
    }

    final override fun navigateTo(section: ProfileSectionTarget?) {
        parentListener = section
    }

    override fun onStart() {
        super.onStart()
        val toolbar: Toolbar = requireActivity().findViewById(R.id.toolbar)!!
        // Only phones get the back arrow, and only while a details toolbar fragment is present;
        // its click goes to the activity's back press, which can reach OnBackPressed.
        if (!AppUtils.isTablet(requireContext()) && parentFragmentManager.findFragmentById(R.id.toolbar) != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back))
            toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        }
    }

    final override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (parentListener != null) {
            // With no presenter set, backEnabled keeps its default of true.
            backEnabled = (parentListener as CrmChildPresenterImpl?)!!.detailsToolbarShown
        }
    }

    fun setWaiverFormsTitle(title: Int) {
        // Tablets are skipped; on phones the title view inside R.id.toolbar gets the
        // client_waiver_forms string.
        if (!AppUtils.isTablet(requireContext())) {
            val toolbar: Toolbar = requireActivity().findViewById(R.id.toolbar)!!
            val toolbarTitle: TextView = toolbar.findViewById(R.id.toolbar_title)!!
            toolbarTitle.setText(R.string.client_waiver_forms)
        }
    }
}
