package com.elterix.android.customer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elterix.android.calendar.drawer.appointment.DrawerClickListener
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.bookerandroid.R
import util.DeviceUtils

/**
 * Base class for all customer profile fragments.
 * Provides common functionality including:
 * - Back press implementation with toolbar handling
 * - Parent fragment reference management
 * - Toolbar customization
 * - Waiver forms title handling
 *
 * @property profileParentFragment Reference to the parent CustomerProfileParentFragment
 */
open class CustomerProfileBaseFragment : Fragment(), OnBackPressListener, CustomerProfileParentAware {
    var profileParentFragment: CustomerProfileParentFragment? = null

    /**
     * Handles back press events by:
     * 1. Checking if a toolbar is present
     * 2. Resetting toolbar state and navigation icon
     * 3. Notifying the parent fragment
     *
     * @return true if back press was handled, false otherwise
     */
    override fun OnBackPressed(): Boolean {
        if (backPressEnabled) {
            // The back press is consumed only when a fragment sits in the R.id.toolbar container.
            // Otherwise false is returned so the caller handles it.
            if (parentFragmentManager.findFragmentById(R.id.toolbar) != null) {
                val fragment =
                    parentFragmentManager.findFragmentById(R.id.toolbar)
                (fragment as CustomersDetailsToolBar).reset()

                val toolbar =
                    requireActivity().findViewById<Toolbar>(R.id.toolbar)
                // Puts back the hamburger icon that onStart swaps for a back arrow on phones.
                toolbar.navigationIcon = ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_hamburger
                )
                // Without a parent fragment, only the toolbar is reset, but the press still counts
                // as handled.
                profileParentFragment?.setChildPageShown(false)
                return true
            }
        }
        return false
    }

    /**
     * Sets the parent fragment reference
     */
    override fun setParentInterface(parentInterface: CustomerProfileParentInterface) {
        this.profileParentFragment = parentInterface as CustomerProfileParentFragment
    }

    /**
     * Handles back press events from either parent or child fragments.
     * Delegates to the OnBackPressed implementation.
     */
    fun handleBackPress(): Boolean {
        return OnBackPressed()
    }

    /**
     * Sets up the toolbar navigation when fragment starts:
     * - Sets back navigation icon
     * - Adds click listener for back navigation
     */
    override fun onStart() {
        super.onStart()
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            // Tablets keep their current navigation icon. The back arrow is set only on phones
            // that have a toolbar fragment present.
            if (!DeviceUtils.isTablet(requireContext())) {
                if (parentFragmentManager.findFragmentById(R.id.toolbar) != null) {
                    toolbar.setNavigationIcon(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_arrow_back
                        )
                    )
                    toolbar.setNavigationOnClickListener(
                        DrawerClickListener(this, 8)
                    )
                }
            }
        }
    }

    /**
     * Initializes back press handling state from parent fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (profileParentFragment != null) {
            // Copied once, when the view is created, so later changes to the parent's flag are not
            // seen here.
            backPressEnabled = profileParentFragment!!.backPressEnabled
        }
    }

    /**
     * Sets the toolbar title to the waiver forms title.
     * The given id is not used; the title is always the waiver forms string.
     */
    fun setWaiverFormsTitle(titleId: Int) {
        if (!DeviceUtils.isTablet(requireContext())) {
            val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
            toolbar.findViewById<TextView>(R.id.toolbar_title)
                .setText(R.string.client_waiver_forms)
        }
    }

    /**
     * Defaults to true, so back handling is active when no parent was set before onViewCreated.
     */
    var backPressEnabled = true
}
