package com.elterix.android.calendar.drawer.appointment

import android.view.View
import com.elterix.android.customer.CustomerProfileBaseFragment

/**
 * Navigation clicks of the drawer pages; actionId picks the branch and the type of target.
 * 8: back from a customer profile page.
 */
class DrawerClickListener(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            8 -> (target as CustomerProfileBaseFragment).handleBackPress()
        }
    }
}
