/*
 * Routes a click to one of several actions chosen by kind, casting the three untyped arguments to
 * what that action expects. Kind 0 reports an employee tap back to a StaffSection, kinds 1 and 2
 * open an email chooser addressed to a customer, and any other kind hands off to
 * MembershipRecyclerAdapter.handleInactiveClick. A caller that passes arguments of the wrong type
 * for its kind gets a ClassCastException when the view is clicked, not when the handler is built.
 */
package com.elterix.android.calendar.drawer.staff

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Location
import com.elterix.android.customer.Info.CustomerProfileInfoFragment
import com.elterix.android.orders.posDesignFlow.memberships.membershipList.MembershipRecyclerAdapter

class ClickHandler(
    private val kind: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = firstArg as StaffSection
                val item = secondArg as Employee
                // The flag passed on is true only when multi-select is on and the tapped employee
                // is not the one already assigned. For example, with a prior id of 5, tapping id 7
                // gives true and tapping id 5 gives false; with no prior id, it follows
                // multiSelect.
                val employeeId = thirdArg as Long?

                adapter.onItemClick(
                    item,
                    (employeeId == null || item.id != employeeId) && adapter.multiSelect
                )
            }

            1 -> {
                val codeEntry = firstArg as String?
                val customerName = secondArg as String?
                val fragment = thirdArg as Fragment

                // The email is built only when the address is non-empty and a current location
                // exists, because that location's business name fills the subject and sign-off;
                // otherwise the click does nothing.
                if (codeEntry != null && codeEntry.isNotEmpty() && Location.getCurrentLocation() != null) {
                    val locationName = Location.getCurrentLocation()!!.businessName

                    val email = Intent(Intent.ACTION_SEND)
                    email.putExtra(Intent.EXTRA_EMAIL, arrayOf(codeEntry))
                    email.putExtra(Intent.EXTRA_SUBJECT, "Thank you from $locationName")
                    email.putExtra(
                        Intent.EXTRA_TEXT,
                        "Dear $customerName,\n\n\nThank You,\n\t$locationName"
                    )
                    //need this to prompts email client only
                    email.setType("message/rfc822")

                    // createChooser asks the user to pick an app each time rather than opening a
                    // default one.
                    fragment
                        .startActivity(
                            Intent.createChooser(
                                email,
                                "Choose an Email client :"
                            )
                        )
                }
            }

            // Same email flow as kind 1, but the third argument must be a
            // CustomerProfileInfoFragment.
            2 -> {
                val codeEntry = firstArg as String?
                val customerName = secondArg as String?
                val fragment = thirdArg as CustomerProfileInfoFragment

                if (codeEntry != null && codeEntry.isNotEmpty() && Location.getCurrentLocation() != null) {
                    val locationName = Location.getCurrentLocation()!!.businessName

                    val email = Intent(Intent.ACTION_SEND)
                    email.putExtra(Intent.EXTRA_EMAIL, arrayOf(codeEntry))
                    email.putExtra(Intent.EXTRA_SUBJECT, "Thank you from $locationName")
                    email.putExtra(
                        Intent.EXTRA_TEXT,
                        "Dear $customerName,\n\n\nThank You,\n\t$locationName"
                    )
                    //need this to prompts email client only
                    email.setType("message/rfc822")

                    fragment
                        .startActivity(
                            Intent.createChooser(
                                email,
                                "Choose an Email client :"
                            )
                        )
                }
            }

            else -> MembershipRecyclerAdapter.handleInactiveClick(
                firstArg as MembershipRecyclerAdapter,
                secondArg as String,
                thirdArg as String,
                view
            )
        }
    }
}
