/*
 * Shows a single-choice list for editing a phone's country, mobile carrier or phone type, chosen
 * by the phoneType navigation argument. The list view is built in code and given a white header.
 * It is preselected with the matching value already held by CustomerContactViewModel when that
 * value is non-null. Cancel and done taps go to CustomerListSelectClickListener with codes 0 and
 * 1, which work from this fragment.
 */
package com.elterix.android.calendar.drawer.customer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.elterix.android.bookerobject.Country
import com.elterix.android.bookerobject.MobileCarrier
import com.elterix.android.bookerobject.PhoneType
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.DrawerPage
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.BookerSelectListView
import com.elterix.bookerandroid.R

class CustomerListSelect : CalendarBaseFragment() {

    lateinit var viewModel: CustomerContactViewModel

    var listView: BookerSelectListView? = null
    /**
     * The lazy args holder; arguments below delegates to it, so both read the same
     * CustomerListSelectArgs, parsed on first access.
     */
    val navArgs = navArgs<CustomerListSelectArgs>()
    private val arguments: CustomerListSelectArgs by navArgs

    /**
     * Resolved in onCreateView, before onViewCreated applies it to the header.
     */
    var backgroundColor: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        backgroundColor = resources.getColor(R.color.white)
        listView = BookerSelectListView(activity)
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built through CustomerPhoneViewModelFactory and scoped to this fragment.
        viewModel = ViewModelProvider(this, CustomerPhoneViewModelFactory())
            .get(CustomerContactViewModel::class.java)

        listView?.apply {
            this.showHeader()
            this.header.setColor(backgroundColor)
            this.setHeaderCancelClick(CustomerListSelectClickListener(this@CustomerListSelect, 0))
            this.setHeaderDoneClick(CustomerListSelectClickListener(this@CustomerListSelect, 1))

            when(arguments.phoneType) {
                DrawerPage.PHONE_EDIT_COUNTRY -> {
                    this.setHeaderTitle("Country")
                    this.setListItems(Country.getCountriesStringArray())
                    // The selection matches a list entry by name; a null country leaves nothing
                    // preselected.
                    viewModel.country?.let { country ->
                        this.setSelectedItem(country.name)
                    }
                }
                DrawerPage.PHONE_EDIT_CARRIER -> {
                    this.setHeaderTitle("Carrier")
                    this.setListItems(MobileCarrier.getMobileCarriersStringArray())
                    // A null carrier leaves nothing preselected.
                    viewModel.phoneCarrier?.let { phoneCarrier ->
                        this.setSelectedItem(phoneCarrier.name)
                    }
                }
                DrawerPage.PHONE_EDIT_PHONETYPE -> {
                    this.setHeaderTitle("Phone Type")
                    this.setListItems(PhoneType.getPhoneTypeList())
                    viewModel.phoneType?.let { phoneType ->
                        this.setSelectedItem(phoneType.name)
                    }
                }
                else -> {
                    this.setHeaderTitle("Phone Type")
                    this.setListItems(PhoneType.getPhoneTypeList())
                    viewModel.phoneType?.let { phoneType ->
                        this.setSelectedItem(phoneType.name)
                    }
                }
            }
        }
    }
}
