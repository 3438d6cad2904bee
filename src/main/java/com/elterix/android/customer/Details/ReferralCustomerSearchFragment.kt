/*
 * Runs a customer search whose results go to callbacks set by the caller: choosing a customer
 * calls onCustomerSelectedCallback, and both back paths call onBackCallback. The callbacks and
 * title should be set before the view is created.
 */
package com.elterix.android.customer.Details

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.elterix.android.bookerobject.Customer
import com.elterix.android.customer.search.CustomersSearchBaseFragment
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.bookerandroid.R

class ReferralCustomerSearchFragment : CustomersSearchBaseFragment(), OnBackPressListener {
    var onCustomerSelectedCallback: ((Customer) -> Unit)? = null
    var onBackCallback: (() -> Unit)? = null

    /**
     * Always reports back as handled, so with no callback set nothing happens.
     */
    override fun OnBackPressed(): Boolean {
        onBackCallback?.invoke()
        return true
    }

    /**
     * onViewCreated reads this, so assigning it later throws UninitializedPropertyAccessException.
     */
    lateinit var title: String

    override fun createNewCustomer() {
        synchronized(this) {}
    }

    override fun onCustomerSelected(customer: Customer) {
        onCustomerSelectedCallback?.invoke(customer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCartSearchHeaderTitleVisibility(View.GONE)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back)
        // The arrow goes through OnBackPressed so both back paths share one callback.
        toolbar.setNavigationOnClickListener { OnBackPressed() }
        setToolbarTitle(title)

        binding.newCustomerButton.visibility = View.GONE
    }
}
