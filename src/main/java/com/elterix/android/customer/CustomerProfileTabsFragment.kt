/*
 * Builds a row of toggle tab buttons for a customer profile and shows one tab fragment at a time
 * in the R.id.customer_profile_screen container. Callers fill the parallel lists of fragments,
 * titles and section ids through addTab, after resetTabs or by its lazy call, and may set
 * currentTab, all before the view is created, because onCreateView builds the buttons only when
 * those lists exist. Every selection goes through updateTabSelection, which checks one button and
 * calls selectTab; selectTab replaces the child fragment with a slide whose direction comes from
 * comparing the new index with the previous one, and reports the tab's section to the presenter.
 * onPause stores the checked index in selectedTab so that onResume can show it again.
 */
package com.elterix.android.customer

import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.elterix.bookerandroid.R
import databinding.CustomerProfileTabBinding

@SuppressLint("ResourceAsColor")
class CustomerProfileTabsFragment : CustomerBaseFragment() {
    private var binding: CustomerProfileTabBinding? = null

    /**
     * Index i of fragments, tabTitles and tabSections describes the same tab, so the three lists
     * must stay the same length.
     */
    private var fragments: ArrayList<Fragment>? = null
    private var tabTitles: ArrayList<String>? = null
    /**
     * Filled in onCreateView, one button per fragment in the same order.
     */
    private var tabButtons: ArrayList<ToggleButton>? = null
    private var tabSections: ArrayList<CustomerProfileParentInterface.PARENT_SECTIONID>? = null
    /**
     * Title of the tab to preselect, matched without regard to case when the view is built.
     */
    private var currentTab = ""
    /**
     * -1 means no tab is chosen; ClickDispatcher reads this as the previous tab when a tab is
     * clicked through it.
     */
    var selectedTab = -1

    /**
     * Top and bottom margin given to each divider between tab buttons.
     */
    private var tabMargin = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // send the profile analytic
        if (Analytics.instance == null) { Analytics.instance = Analytics() }
        val params = HashMap<String, String?>()
        params.put("Customer Type", "Parent")
        if (Analytics.instance == null) { Analytics.instance = Analytics() }
        Analytics.instance!!.storeEntry("CUSTOMERS_CUSTOMER_PROFILE_TAB_OPENED", params)
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CustomerProfileTabBinding.inflate(inflater, container)
        tabMargin =
            requireActivity().resources.getDimensionPixelSize(R.dimen.booker_tab_separater_margin)

        if (fragments != null) {
            // A recreated view starts with an empty button list, so the indices of tabButtons
            // again line up with fragments.
            tabButtons!!.clear()
            var i = 0
            val numFragments = fragments!!.size
            while (i < numFragments) {
                val tabTitle = tabTitles!![i]
                val tabView = ToggleButton(activity)
                val params =
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                tabView.textOn = tabTitle
                tabView.textOff = tabTitle
                tabView.isChecked = false
                tabView.setTextColor(resources.getColor(R.color.booker_blue))
                tabView.setBackgroundResource(R.drawable.tab_button_selector)
                tabView.layoutParams = params
                tabView.id = 10000 + i
                // A click selects this tab by its index.
                val position = i
                tabView.setOnClickListener {
                    if (activity != null) updateTabSelection(position, selectedTab)
                }
                tabButtons!!.add(tabView)
                // A divider goes in front of every button except the first, since the container is
                // empty only before the first tab; three tabs give five children: tab, divider,
                // tab, divider, tab.
                if (binding!!.customerProfileTabs.childCount > 0) {
                    val divSep = View(activity)
                    divSep.setBackgroundColor(resources.getColor(R.color.booker_light_gray_advance))
                    val divParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
                        resources.getDimensionPixelSize(R.dimen.booker_divider_size),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    divParams.setMargins(0, tabMargin, 0, tabMargin)
                    divSep.layoutParams = divParams
                    binding!!.customerProfileTabs.addView(divSep)
                }

                binding!!.customerProfileTabs.addView(tabView)
                i++
            }

            // reset the selected tab to match the new tab list
            var newTab = -1
            for (i in tabTitles!!.indices) {
                if (tabTitles!![i].equals(currentTab, ignoreCase = true)) {
                    newTab = i
                    break
                }
            }
            // For example, currentTab "notes" matching the title "Notes" at index 2 gives 2; no
            // match leaves -1, which updateTabSelection turns into DEFAULT_TAB.
            selectedTab = newTab
        }
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment keeps no reference to a destroyed view.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        var tab = 0
        // Uses the same lock as the @Synchronized updateTabSelection, so the checked states are
        // not read while a switch is half done.
        synchronized(this) {
            if (fragments != null) {
                for (i in tabButtons!!.indices) {
                    if (tabButtons!![i].isChecked) {
                        tab = i
                        break
                    }
                }
            }
        }
        // When no button is checked, or there are no tabs, 0 is stored.
        selectedTab = tab
    }

    override fun onResume() {
        super.onResume()
        // a previous tab beyond any real one makes the new tab slide in from the left
        updateTabSelection(this.selectedTab, 1000)
    }

    /**
     * Creates the lists on the first call, so tabs can be added before resetTabs has been called.
     */
    fun addTab(title: String, fragment: Fragment, id: CustomerProfileParentInterface.PARENT_SECTIONID) {
        if (fragments == null) {
            resetTabs()
        }
        fragments!!.add(fragment)
        tabTitles!!.add(title)
        tabSections!!.add(id)
    }

    /**
     * Replaces all four lists and removes any tab views already shown, so a new tab set does not
     * mix with the old one.
     */
    fun resetTabs() {
        fragments = ArrayList<Fragment>()
        tabTitles = ArrayList<String>()
        tabButtons = ArrayList<ToggleButton>()
        tabSections = ArrayList()
        if (binding?.customerProfileTabs != null) {
            binding!!.customerProfileTabs.removeAllViews()
        }
    }

    /**
     * Returns an uncommitted replace of the tab container, tagged with the tab title; the caller
     * must commit it. Pop animations are 0, so popping this transaction from the back stack is not
     * animated.
     */
    fun createTabTransaction(
        animToRightIn: Int, animToLeftOut: Int, fragment: Fragment,
        tag: String?
    ): FragmentTransaction? {
        return if (childFragmentManager != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                animToRightIn, animToLeftOut,
                0, 0
            )
            transaction.replace(
                R.id.customer_profile_screen, fragment,
                tag
            )
            transaction
        } else {
            null
        }
    }

    fun selectTab(tab: Int, transition: Int) {
        var tabAdjust = tab
        // An index outside the list falls back to DEFAULT_TAB; with three fragments, tab 5 or -1
        // becomes 0.
        if (tabAdjust <= -1 || tabAdjust >= fragments!!.size) {
            tabAdjust = DEFAULT_TAB
        }

        // Moving forward or staying put, such as 1 to 2 or 1 to 1, slides the new tab in from the
        // right; moving back, such as 2 to 0, takes the else branch and slides it in from the
        // left.
        if (tabAdjust >= transition) {
            val tabTag = tabTitles!![tabAdjust]
            val fragment = fragments!![tabAdjust]
            if (tabTag != null && activity != null
                && childFragmentManager != null && fragment != null
            ) {
                val transaction = createTabTransaction(
                    R.anim.slide_right_to_center, R.anim.slide_center_to_left,
                    fragment, tabTag
                )
                transaction?.commit()
            }
        } else {
            val tabTag = tabTitles!![tabAdjust]
            val fragment = fragments!![tabAdjust]
            if (tabTag != null && activity != null
                && childFragmentManager != null && fragment != null
            ) {
                // The photos tab needs its parent again when it slides back in; every customer
                // tab shares the parentListener of CustomerBaseFragment, so the tab gets it here.
                if (fragment is CustomerBaseFragment) {
                    fragment.parentListener = parentListener
                }
                val transaction = createTabTransaction(
                    R.anim.slide_left_to_center, R.anim.slide_center_to_right,
                    fragment, tabTag
                )
                transaction?.commit()
            }
        }
        selectedTab = tabAdjust

        if (parentListener != null && tabSections != null) {
            // Uses the same index as the fragment list, so the presenter's current section matches
            // the tab shown.
            val sectionForTab = tabSections!![tabAdjust]
            (parentListener as CrmChildPresenterImpl?)!!.currentSection = sectionForTab
        }
    }

    /**
     * Clears the toolbar menu, checks only the button at the chosen index and unchecks the others.
     * selectTab is called once, for that index only.
     */
    @Synchronized
    fun updateTabSelection(newTab: Int, previousTab: Int) {
        // This local shadows the selectedTab field; the field itself is updated inside selectTab.
        var selectedTab = newTab
        requireActivity().findViewById<Toolbar>(R.id.toolbar)!!.getMenu().clear()

        if (fragments != null) {
            // A negative index, such as the -1 used when no title matched, becomes DEFAULT_TAB.
            if (selectedTab < 0 || selectedTab > tabButtons!!.size) {
                selectedTab = DEFAULT_TAB
            }
            for (i in tabButtons!!.indices) {
                if (i == selectedTab) {
                    selectTab(i, previousTab)
                    tabButtons!![i].isChecked = true
                } else {
                    tabButtons!![i].isChecked = false
                }
            }
        }
    }

    /**
     * Takes effect only the next time onCreateView runs, where the title is matched against
     * tabTitles.
     */
    fun setCurrentTab(currentTab: String) {
        this.currentTab = currentTab
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
