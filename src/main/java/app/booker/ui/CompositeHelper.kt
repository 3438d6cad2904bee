/*
 * Bundles unrelated helpers around two untyped slots, primary and secondary, which each method
 * casts to the type it needs. onToggled reads an Employee and a StatusCheckListener. readFile and
 * writeFile read a Context and a Logger, and dispatchMessage a TaggedDelegate and a Handler. get
 * reads two Strings, onApplyWindowInsets a Rect and a ViewPager, and the queue methods treat the
 * slots as head and tail ListNodes. enqueue, poll and take synchronize on the same instance, so a
 * waiting take can be woken by enqueue's notifyAll.
 */
package app.booker.ui

import analytics.Analytics
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import app.bridge.TaggedDelegate
import com.elterix.android.bookerobject.BookerBlob
import com.elterix.android.bookerobject.Employee
import com.elterix.android.settings.employees.BooleanCallback
import com.elterix.android.settings.employees.EmployeeListAdapter
import com.elterix.android.settings.employees.EmployeeListFragment
import com.elterix.android.settings.employees.StatusCheckListener
import com.optimizely.ab.notification.SourceInfo
import org.slf4j.Logger
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader

/**
 * Holds two values whose roles depend on which of the methods below is used.
 */
class CompositeHelper(
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : OnApplyWindowInsetsListener, BooleanCallback, SourceInfo {

    /**
     * Leaves both slots null, which is the empty state the queue methods expect.
     */
    constructor() : this(null, null)

    // Library pieces merged into this class; their own classes are not in the app. Nothing in the
    // app enqueues nodes or dispatches messages through this helper.
    class ListNode {
        @JvmField var next: ListNode? = null
    }

    class MessageEvent(@JvmField val status: Int, @JvmField val data: Any?)

    class ValueRunnable(val kind: Int, val helper: CompositeHelper, val delegate: TaggedDelegate?, val value: Any?) : Runnable {
        override fun run() {}
    }

    class StatusRunnable(val helper: CompositeHelper, val delegate: TaggedDelegate?, val status: Int, val kind: Int) : Runnable {
        override fun run() {}
    }

    /**
     * Called with the user's answer about changing an employee's status. True shows a loading
     * dialog, flips the status, logs an analytics event and saves. False only redraws the
     * adapter's rows.
     */
    override fun onToggled(confirmed: Boolean) {
        if (confirmed) {
            val host = ((secondary as StatusCheckListener).adapter as EmployeeListAdapter).fragment
            host.loadingDialog.setMessage("Updating Employee")
            host.loadingDialog.show(host.fragmentManager!!, "Creating_Employee")
            // Example: status id 1 becomes BookerBlob("Status", "inactive", 2), while id 2 or any
            // other id becomes ("Status", "active", 1).
            val employee = primary as Employee
            // Flip between active (1) and inactive (2)
            employee.status =
                BookerBlob(
                    "Status",
                    if (employee.status.id == 1L) "inactive" else "active",
                    if (employee.status.id == 1L) 2L else 1L,
                )
            // Creates the shared Analytics instance on first use.
            if (Analytics.instance == null) {
                Analytics.instance = Analytics()
            }
            val analytics = Analytics.instance!!
            val analyticsTracker = analytics.buildEventAttributes()
            analyticsTracker["Status"] = employee.status.name
            if (Analytics.instance == null) {
                Analytics.instance = Analytics()
            }
            Analytics.instance!!.logEvent("SETTINGS_EMPLOYEE_STATUS_UPDATE", analyticsTracker)
            EmployeeListFragment.updateEmployee(host, employee)
        } else {
            ((secondary as StatusCheckListener).adapter as EmployeeListAdapter).notifyDataSetChanged()
        }
    }

    // Appends to the queue whose head is primary and whose tail is secondary
    @Synchronized
    fun enqueue(listNode: ListNode?) {
        // A non-null tail links the new node after it and becomes that node. A null tail requires
        // an empty queue, and the node then becomes both head and tail.
        val tail = this.secondary
        if (tail != null) {
            (tail as ListNode).next = listNode
            this.secondary = listNode
        } else {
            if (primary != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            this.secondary = listNode
            this.primary = listNode
        }
        (this as java.lang.Object).notifyAll()
    }

    /**
     * Reads the app-private file line by line and drops the line breaks, so a file holding "a\nb"
     * returns "ab".
     */
    fun readFile(name: String?): String? {
        var fis: FileInputStream? = null
        val jsonStringBuilder = StringBuilder()
        try {
            fis = (primary as Context).openFileInput(name)
            val isReader = InputStreamReader(fis)
            val bReader = BufferedReader(isReader)
            var line = bReader.readLine()

            while (line != null) {
                jsonStringBuilder.append(line)
                line = bReader.readLine()
            }

        } catch (e: Exception) {
            (secondary as Logger).warn("Unable to load file {}.", name)
            // Any open or read failure, including a missing file, yields null rather than partial
            // content.
            return null
        } finally {
            // A failure to close is only logged, and the text already read is still returned.
            try {
                fis?.close()
            } catch (e: Exception) {
                (secondary as Logger).warn(
                    "Unable to close file {}.",
                    name, e
                )
            }
        }

        return jsonStringBuilder.toString()
    }

    /**
     * Status 0 posts a ValueRunnable of kind 0 carrying the event data. Any other status posts a
     * StatusRunnable of kind 4 with that status. Both run on the Handler's looper thread, not the
     * caller's.
     */
    fun dispatchMessage(messageEvent: MessageEvent) {
        val status = messageEvent.status
        if (status == 0) {
            val classification = primary as TaggedDelegate?
            (secondary as Handler).post(ValueRunnable(0, this, classification, messageEvent.data))
        } else {
            val classification = primary as TaggedDelegate?
            (secondary as Handler).post(StatusRunnable(this, classification, status, 4))
        }
    }

    // Removes and returns the head of the queue, or null when it is empty
    @Synchronized
    fun poll(): ListNode? {
        // Moves the head to its successor. When that empties the queue the tail is cleared too, so
        // both slots stay null together.
        val head = this.primary as ListNode?
        if (head != null) {
            this.primary = head.next
            if (this.primary == null) this.secondary = null
        }
        return head
    }

    @Throws(InterruptedException::class)
    @Synchronized
    fun take(): ListNode? {
        // Waits at most once, for up to one second, and only when empty. The wait releases the
        // lock so enqueue can run and notify, and poll then returns null if nothing arrived.
        if (this.primary == null) (this as java.lang.Object).wait(1000)
        return poll()
    }

    /**
     * Writes data as UTF-8 bytes in MODE_PRIVATE, replacing any previous contents.
     */
    fun writeFile(name: String?, data: String?): Boolean {
        var fos: FileOutputStream? = null
        var success = false
        try {
            fos = (primary as Context).openFileOutput(name, Context.MODE_PRIVATE)
            // Null data throws here and is caught, so the method returns false.
            val dataToWrite = data!!.toByteArray()
            fos.write(dataToWrite)
            success = true
        } catch (e: Exception) {
            (secondary as Logger).error(
                "Error saving file {}.",
                name,
            )
        } finally {
            try {
                fos?.close()
            } catch (e: Exception) {
                (secondary as Logger).warn(
                    "Unable to close file {}.",
                    name, e
                )
            }
        }

        return success
    }

    /**
     * Builds a fresh map keyed experimentKey and variationKey from primary and secondary; either
     * value may be null.
     */
    override fun get(): Map<String?, String?> {
        val segmentData = HashMap<String?, String?>()
        segmentData["experimentKey"] =
            primary as String?
        segmentData["variationKey"] =
            secondary as String?
        return segmentData
    }

    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val updatedInsets = ViewCompat.onApplyWindowInsets(view, windowInsetsCompat)
        // Insets the view itself consumed are returned without reaching the pages.
        if (updatedInsets.isConsumed) {
            return updatedInsets
        }

        // Otherwise iterate the sub-views, dispatch the insets to each of them
        // and keep the smallest inset on every side
        val consumingRect = primary as Rect
        // Starts from the parent's insets, so each side can only shrink. Example: top 50 with
        // pages reporting 50 and 0 leaves top 0.
        consumingRect.left = updatedInsets.systemWindowInsetLeft
        consumingRect.top = updatedInsets.systemWindowInsetTop
        consumingRect.right = updatedInsets.systemWindowInsetRight
        consumingRect.bottom = updatedInsets.systemWindowInsetBottom
        for (i in 0 until (secondary as ViewPager?)!!.childCount) {
            var childInsets = ViewCompat.dispatchApplyWindowInsets((secondary as ViewPager?)!!.getChildAt(i), updatedInsets)
            consumingRect.left = Math.min(childInsets.systemWindowInsetLeft, consumingRect.left)
            consumingRect.top = Math.min(childInsets.systemWindowInsetTop, consumingRect.top)
            consumingRect.right = Math.min(childInsets.systemWindowInsetRight, consumingRect.right)
            consumingRect.bottom = Math.min(childInsets.systemWindowInsetBottom, consumingRect.bottom)
        }
        // Returns the parent's insets with each system window side replaced by the smallest value
        // found.
        return updatedInsets.replaceSystemWindowInsets(
            consumingRect.left,
            consumingRect.top,
            consumingRect.right,
            consumingRect.bottom
        )

    }
}
