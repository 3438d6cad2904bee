package session

import android.app.Activity
import app.util3.FragmentNavigator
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
}
