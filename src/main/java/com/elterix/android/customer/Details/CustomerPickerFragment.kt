/*
 * Shows the shared customer search screen as a picker: choosing a customer or pressing back only
 * calls the callbacks the host has set. The host must set the title before the view is created,
 * unless it can be restored from saved state. The header title and the secondary view are hidden,
 * and creating a customer does nothing here.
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

class CustomerPickerFragment : CustomersSearchBaseFragment(), OnBackPressListener {

    var onCustomerPicked: ((Customer) -> Unit)? = null
    var onBackPressedCallback: (() -> Unit)? = null
    lateinit var title: String

    override fun onCustomerSelected(customer: Customer) {
        onCustomerPicked?.invoke(customer)
    }

    override fun OnBackPressed(): Boolean {
        onBackPressedCallback?.invoke()
        // Back is always reported as handled, even when no callback is set.
        return true
    }

    override fun createNewCustomer() {
        //Not required here.
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading an unassigned lateinit title would throw, so it is saved only once it has been
        // assigned.
        if (this::title.isInitialized) outState.putString(KEY_TITLE, title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCartSearchHeaderTitleVisibility(View.GONE)
        view.findViewById<Toolbar>(R.id.toolbar)!!.apply {
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back)
            setNavigationOnClickListener { OnBackPressed() }
        }
        // A title set by the host after recreation is kept; otherwise the saved one is restored.
        // If neither exists, reading title on the next line throws.
        if (!this::title.isInitialized) savedInstanceState?.getString(KEY_TITLE)?.let { title = it }
        setToolbarTitle(title)
        binding.secondaryView.visibility = View.GONE
    }
    companion object {
        const val DEFAULT_MODE = 0
        private const val KEY_TITLE = "customer_picker_title"
    }
}
