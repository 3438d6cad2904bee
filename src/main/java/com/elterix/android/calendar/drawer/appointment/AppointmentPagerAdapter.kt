/*
 * Supplies the three pages of the appointment details pager: a details page, a payment page and a
 * travel sheet. The details page receives the owning AppointmentDetailsFragment's helper when it
 * is built. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is
 * resumed.
 */
package com.elterix.android.calendar.drawer.appointment

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elterix.android.calendar.drawer.travelSheet.TravelSheetFragment

class AppointmentPagerAdapter(private val fragment: AppointmentDetailsFragment, fm: FragmentManager
): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Views keyed by page position; destroyItem clears the entry for a position when its page goes
     * away.
     */
    val pageViews = SparseArray<View>()

    override fun getCount(): Int {return TAB_COUNT}

    /**
     * A new fragment is built on each call. Any position other than 0, 1 or 2 falls back to a
     * payment page, though getCount keeps the pager at 0 to 2.
     */
    override fun getItem(position: Int): Fragment {

        return when (position) {
            TAB_INFO -> {
                val infoPage = AppointmentDetailsPageFragment()
                infoPage.helper = fragment.helper
                infoPage
            }
            TAB_PROD -> {
                PaymentPageFragment()
            }
            TAB_MEAS -> {
                TravelSheetFragment()
            }

            else -> {
                PaymentPageFragment()
            }
        }
    }

    /**
     * Removes the view stored for this position from the container and from pageViews before the
     * base class handles the fragment's state.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(pageViews[position])
        pageViews.remove(position)
        super.destroyItem(container, position, obj)
    }

    companion object {
        const val TAB_COUNT = 3
        const val TAB_INFO = 0
        const val TAB_PROD = 1
        const val TAB_MEAS = 2
    }
}
