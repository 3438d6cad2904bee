/*
 * Handles the two buttons on the list-selection page. Action 0 only goes back. Any other action
 * finds the selected list entry in the lookup table chosen by the page's phoneType argument and
 * stores it on the fragment's view model. It then marks the model as restored and goes back.
 */
package com.elterix.android.calendar.drawer.customer

import android.view.View
import com.elterix.android.bookerobject.Country
import com.elterix.android.bookerobject.MobileCarrier
import com.elterix.android.bookerobject.PhoneType
import com.elterix.android.calendar.drawer.DrawerPage

class CustomerListSelectClickListener(val fragment : CustomerListSelect, val action:Int ) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when(action){
            //back
            0 -> {
                fragment.requireActivity()?.onBackPressed()
            }
            //select
            else -> {
                // get selected item
                val selectedItem = fragment.listView!!.selectedItem
                when (fragment.navArgs.value.phoneType) {
                    // The phoneType navigation argument decides which model field the chosen name
                    // fills; any value other than the three listed is handled like the phone type
                    // case.
                    DrawerPage.PHONE_EDIT_COUNTRY -> fragment.viewModel!!.country = Country.findCountryByName(selectedItem)
                    DrawerPage.PHONE_EDIT_CARRIER -> fragment.viewModel!!.phoneCarrier = MobileCarrier.findMobileCarrierByName(selectedItem)
                    DrawerPage.PHONE_EDIT_PHONETYPE -> fragment.viewModel!!.phoneType = PhoneType.findPhoneTypeByName(selectedItem)
                    else -> fragment.viewModel!!.phoneType = PhoneType.findPhoneTypeByName(selectedItem)
                }
                // This is set before onBackPressed, so the flag is already true by the time the
                // previous page comes back.
                fragment.viewModel!!.isRestored = true
                fragment.requireActivity()?.onBackPressed()
            }
        }
    }

}
