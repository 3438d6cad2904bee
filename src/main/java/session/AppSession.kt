package session

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util.FragmentNavigator
import com.elterix.android.activities.HomeActivity
import com.elterix.android.bookerobject.DataBlock

/**
 * The signed-in session as the screens see it: the data block of the current activity and the
 * activity itself. Both are null before the main activity has started.
 */
object AppSession {

    @JvmStatic
    fun getDataBlock(): DataBlock? = FragmentNavigator.getDataBlock()

    @JvmStatic
    fun dataBlock(): DataBlock = FragmentNavigator.getDataBlock()!!

    @JvmStatic
    fun current(): DataBlock = dataBlock()

    @JvmStatic
    fun currentDataBlock(): DataBlock? = getDataBlock()

    @JvmStatic
    fun getInstance(): DataBlock = dataBlock()

    @JvmStatic
    val currentActivity: Activity
        get() = FragmentNavigator.activity!!

    @JvmStatic
    val context: Activity
        get() = currentActivity

    @JvmStatic
    val fragmentManager: FragmentManager
        get() = FragmentNavigator.fragmentManager!!

    /**
     * Shows the fragment as the page, over the orders page, on the back stack under its tag.
     */
    @JvmStatic
    fun showFragment(fragment: Fragment, tag: String) = FragmentNavigator.replaceFragment(fragment, tag)

    @JvmStatic
    fun logout() = FragmentNavigator.logout()

    @JvmStatic
    fun getMainActivity(): HomeActivity? = FragmentNavigator.activity as? HomeActivity

    /**
     * The first-run welcome is over: the drawer opens again and the calendar is shown.
     */
    @JvmStatic
    fun finishWelcome() {
        getMainActivity()?.unlockDrawer()
        FragmentNavigator.showCalendar()
    }
}
