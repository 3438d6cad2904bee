/*
 * Handles the buttons on the customer phone page. Action 0 saves. It copies the customer, applies
 * the phone editor's values to the copy, shows a wait dialog that cannot be cancelled and asks the
 * view model to update the customer. Actions 1, 2 and any other each save the page state to the
 * view model first, then open the list selection page for country, phone type or carrier
 * respectively.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.navigation.fragment.NavHostFragment

import android.view.View
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.JsonToBooker
import com.elterix.android.calendar.drawer.DrawerPage
import app.dialogs.MessageProgressDialogFragment

class CustomerPhoneClickListener(val fragment: CustomerPhoneFragment, val action:Int ) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when(action){
            //ok
            0 -> {
                val gson = JsonToBooker.gson;
                val jsonString = gson.toJson(fragment.customer)
                // The Gson round trip builds a new Customer object, so the edits pushed below go
                // to the copy and not to fragment.customer.
                var customer = gson.fromJson<Customer>(jsonString, Customer::class.java)
                if (customer != null) {
                    fragment.phoneEditView!!.pushTo(customer, true)
                }
                // Any wait dialog still showing is dismissed before phoneState is replaced, so
                // only one stays on screen.
                fragment.phoneState?.dismiss()
                fragment.phoneState = MessageProgressDialogFragment()
                val fm = fragment.fragmentManager!!
                fragment.phoneState?.let {
                    it.setMessage("Please wait while we update the customer records!...")
                    it.setCancelable(false)
                    it.show(fm, "BookerWaitDialog");
                }
                // If fragment.customer was null, the round trip also gives null and customer!!
                // throws here.
                customer!!.setCustomerFieldValues(null)
                fragment.viewModel!!.updateCustomer(customer)
            }
            //country
            1 -> {
                fragment.saveToViewModel()
                NavHostFragment.findNavController(fragment).navigate(
                    ActionCustomerPhoneFragmentToCustomerListSelect(
                        DrawerPage.PHONE_EDIT_COUNTRY
                    )
                )
            }
            //phone type
            2 -> {
                fragment.saveToViewModel()
                NavHostFragment.findNavController(fragment).navigate(
                    ActionCustomerPhoneFragmentToCustomerListSelect(
                        DrawerPage.PHONE_EDIT_PHONETYPE
                    )
                )
            }
            //phone carrier
            else -> {
                fragment.saveToViewModel()
                NavHostFragment.findNavController(fragment).navigate(
                    ActionCustomerPhoneFragmentToCustomerListSelect(
                        DrawerPage.PHONE_EDIT_CARRIER
                    )
                )
            }
        }
    }

}
