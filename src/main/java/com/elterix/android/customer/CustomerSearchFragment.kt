/*
 * Concrete customer search screen built on CustomersSearchBaseFragment. Creating a customer opens
 * NewCustomerSimpleDialogFragment on the parent fragment manager. Choosing a customer passes it as
 * a Parcelable under "CUSTOMER_TAG" to a new CrmChildPresenterImpl, which FragmentNavigator swaps
 * in under the tag "CUSTOMERPROFILE_TAG". When the view is created, the toolbar's navigation
 * button is set to open the drawer and the title is set.
 */
package com.elterix.android.customer

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.elterix.android.NewCustomer.NewCustomerSimpleDialogFragment
import com.elterix.android.bookerobject.Customer
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.activities.HomeViewModel
import com.elterix.android.customer.search.CustomersSearchBaseFragment
import com.elterix.bookerandroid.R
import app.util.FragmentNavigator

class CustomerSearchFragment : CustomersSearchBaseFragment() {
    override fun createNewCustomer() {
        val createNewCustomerFragment = NewCustomerSimpleDialogFragment()
        val fm = parentFragmentManager
        createNewCustomerFragment.show(fm, "NewCustomerSimpleDialogFragment")
    }

    override fun onCustomerSelected(customer: Customer) {
        val args = Bundle()
        // The key must match the one CrmChildPresenterImpl reads from its arguments, or the
        // profile opens without its customer.
        args.putParcelable("CUSTOMER_TAG", customer)
        val crmChildPresenter: Fragment = CrmChildPresenterImpl()
        crmChildPresenter.arguments = args
        FragmentNavigator.replaceFragment(crmChildPresenter, "CUSTOMERPROFILE_TAG")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hostActivity = activity as AppCompatActivity?
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar!!.setNavigationOnClickListener {
            // The provider is scoped to the activity, so the HomeViewModel is the one the activity
            // shares; if the host activity is not an AppCompatActivity or is gone, the click does
            // nothing.
            hostActivity?.let { ViewModelProvider(it).get(HomeViewModel::class.java).openDrawer() }
        }
        val screenTitle = getString(R.string.customers)
        setToolbarTitle(screenTitle)
    }
}
