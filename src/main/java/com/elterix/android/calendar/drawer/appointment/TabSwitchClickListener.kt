/*
 * Switches the appointment details pager between its first two pages and sets the three toggle
 * buttons to match, then hides the keyboard. The position given at construction picks the branch.
 * Position 0 shows page 0 and checks the third button. Any other value shows page 1 and checks the
 * second button. The first button is unchecked in both branches.
 */
package com.elterix.android.calendar.drawer.appointment

import android.view.View
import android.widget.ToggleButton
import com.elterix.android.views.SemiSwipeableViewPager
import app.util.FieldUtils

class TabSwitchClickListener(val fragment: AppointmentDetailsFragment, val firstButton: ToggleButton,
                             val secondButton: ToggleButton, val thirdButton: ToggleButton, val position: Int) :View.OnClickListener {

    override fun onClick(view: View?) {

        when(position) {
            0 ->{
                // The binding must be non-null when clicked, and its contentView must be a
                // SemiSwipeableViewPager, or the cast throws.
                val binding = fragment.binding
                val semiSwipeableViewPager = binding!!.contentView as SemiSwipeableViewPager

                semiSwipeableViewPager.setCurrentItem(0)
                firstButton.isChecked = false
                secondButton.isChecked = false
                thirdButton.isChecked = true
                FieldUtils.hideKeyboard(fragment.activity, fragment.view)
            }

            else ->{
                // Same lookup as the position 0 branch; only the page index and the checked button
                // differ.
                val binding = fragment.binding
                val semiSwipeableViewPager = binding!!.contentView as SemiSwipeableViewPager
                semiSwipeableViewPager.setCurrentItem(1)
                firstButton.isChecked = false
                secondButton.isChecked = true
                thirdButton.isChecked = false
                FieldUtils.hideKeyboard(fragment.activity, fragment.view)
            }

        }


    }


}
