/*
 * Shows a customer quick-search view whose behaviour is driven by the integer mode. The mode is
 * restored from the saved bundle, decides whether customer creation is offered, and picks the
 * analytics event and "App Location" that are recorded. A customer picked from the results reaches
 * onCustomerAdded through DrawerSearchListener. A customer created in
 * NewCustomerSimpleDialogFragment first goes through logCustomerCreated, which records
 * CUSTOMER_CREATED and then calls onCustomerAdded. In mode 2 with a presenter set, both back and
 * add hide the keyboard and hand control to the presenter as a ClassDetailsBaseFragment.
 */
package com.elterix.android.drawerFragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import analytics.Analytics
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.util.FieldUtils
import com.elterix.android.NewCustomer.CustomerCallback
import com.elterix.android.NewCustomer.NewCustomerSimpleDialogFragment
import com.elterix.android.bookerobject.Customer
import com.elterix.android.calendar.ActionClickListener
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.classes.ClassDetailsBaseFragment
import com.elterix.android.calendar.drawer.classes.ClassHost
import com.elterix.android.calendar.drawer.classes.ClassPage
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.android.views.BookerQuickSearchView
import com.elterix.bookerandroid.R

open class DrawerCustomerSearchFragment : CalendarBaseFragment(), OnBackPressListener {
    var searchView: BookerQuickSearchView? = null
    /**
     * Built once in onCreateView; onCustomerAdded dereferences it with !!, so customers can only
     * be added after the view is created.
     */
    var analyticsProperties: HashMap<String, String>? = null
    /**
     * Only used in mode 2, where it is cast to ClassDetailsBaseFragment.
     */
    var presenter: ClassHost? = null
    /**
     * Set by DrawerSearchListener after the first non-empty query. It is not saved in the bundle,
     * so a new fragment instance tracks again.
     */
    var searchTracked: Boolean = false
    /**
     * Handled values run from 0 (MODE_NONE) to 5; any other value matches no branch below.
     */
    var mode: Int = 0


    /**
     * Returns true in every mode, so back is always reported as consumed, even when only mode 2
     * with a presenter actually does anything.
     */
    override fun OnBackPressed(): Boolean {
        if (mode != MODE_NONE) {
            when (mode) {
                2 -> {
                    if (presenter != null) {
                        // Hides the keyboard from whichever view has focus before switching to the
                        // ROSTER page; if nothing has focus, this step is skipped.
                        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        val view = activity!!.currentFocus
                        view?.run {
                            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        }
                        (presenter as ClassDetailsBaseFragment).showPage(ClassPage.ROSTER, null, false)
                    }
                }
            }
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        //override existing or set from bundle (e.g. screen rotation)
        if (savedInstanceState != null) {
            // A saved mode replaces whatever value was assigned before creation, so the mode
            // survives recreation.
            mode = savedInstanceState.getInt("MODETAG")
        }
        // A dialog still present under this tag gets a new callback bound to this instance, so a
        // customer created there is logged and added through this fragment.
        val dialogFragment = fragmentManager!!.findFragmentByTag("NewCustomerSimpleDialogFragment") as NewCustomerSimpleDialogFragment?
        if (dialogFragment != null) {
            dialogFragment.callback = object : CustomerCallback {
                override fun onCustomerReady(newCustomer: Customer) {
                    logCustomerCreated(this@DrawerCustomerSearchFragment, newCustomer)
                }
            }
        }

        // Analytics.instance is created on first use; the same guard repeats before each later
        // use.
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        analyticsProperties = Analytics.instance!!.buildEventAttributes()

        searchView = BookerQuickSearchView(activity).also { searchView ->
            val toolbar = searchView.findViewById<Toolbar>(R.id.toolbar)!!
            val appCompatActivity = activity as AppCompatActivity
            toolbar.setNavigationOnClickListener(ActionClickListener(appCompatActivity, 12))
            searchView.setSearchHint(getString(R.string.SearchCustomer_Hint))

            // Modes 3, 4 and 5 hide customer creation; modes 0, 1 and 2 get the header done action
            // instead.
            if (mode == 3 || mode == 4 || mode == 5) {
                searchView.disableCustomerCreation()
            } else {
                searchView.setHeaderDoneClick(ActionClickListener(this, 18))
            }

            searchView.setListener(DrawerSearchListener(this@DrawerCustomerSearchFragment))
            // Focuses the search field and asks for the soft keyboard so typing can start right
            // away.
            searchView.getmSearchField().requestFocus()
            // reading the field runs FieldUtils's static initializer
            FieldUtils.timeZoneIds
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT)
        }
        return searchView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the getInt("MODETAG") read in onCreateView.
        outState.putInt("MODETAG", mode)
    }

    /**
     * Records one event chosen by mode; for example, mode 4 records
     * ORDER_ATTRIBUTION_CUSTOMER_ADDED. Mode 1 has no branch and records nothing. Mode 2 also
     * passes the customer on to the presenter.
     */
    fun onCustomerAdded(customer: Customer) {
        when (mode) {
            MODE_NONE -> {
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                Analytics.recordEvent("CALENDAR_APPOINTMENT_CUSTOMER_ADDED", analyticsProperties!!)
            }
            3 -> {
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                Analytics.recordEvent("APPOINTMENT_ATTRIBUTION_CUSTOMER_ADDED", analyticsProperties!!)
            }
            2 -> {
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                Analytics.recordEvent("CLASS_CUSTOMER_ADDED", analyticsProperties!!)
                if (presenter != null) {
                    val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val inputView = activity!!.currentFocus
                    if (inputView != null) {
                        imm.hideSoftInputFromWindow(inputView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                    (presenter as ClassDetailsBaseFragment).addCustomer(customer)
                }
            }

            4 -> {
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                Analytics.recordEvent("ORDER_ATTRIBUTION_CUSTOMER_ADDED", analyticsProperties!!)
            }

            5 -> {
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                Analytics.recordEvent("PROFILE_DETAILS_CUSTOMER_ADDED", analyticsProperties!!)
            }
        }
    }

    companion object {

        @JvmField
        val MODE_NONE: Int = 0

        /**
         * Builds fresh attributes and sets "App Location" from the mode, so mode 1 gives "Orders";
         * an unknown mode leaves the key unset. It then calls onCustomerAdded, so a created
         * customer records both CUSTOMER_CREATED and the mode's added event.
         */
        @JvmStatic
        fun logCustomerCreated(fragment: DrawerCustomerSearchFragment, customer: Customer) {
            if (Analytics.instance == null) {
                Analytics.instance = Analytics()
            }
            val attrs = Analytics.instance!!.buildEventAttributes()
            when (fragment.mode) {
                MODE_NONE -> {
                    attrs.put("App Location", "Drawer")
                }
                1 -> {
                    attrs.put("App Location", "Orders")
                }
                2 -> {
                    attrs.put("App Location", "Classes")
                }
                3 -> {
                    attrs.put("App Location", "Calendar")
                }
                4 -> {
                    attrs.put("App Location", "Attribution")
                }
                5 -> {
                    attrs.put("App Location", "Customer Profile Details")
                }
            }
            if (Analytics.instance == null) {
                Analytics.instance = Analytics()
            }
            Analytics.recordEvent("CUSTOMER_CREATED", attrs)
            fragment.onCustomerAdded(customer)
        }
    }
}
