/*
 * Binds a time clock screen to the TimeClockViewModel held in vm. It watches four of the view
 * model's LiveData values through registration slots 0 to 3. When one of them changes,
 * onFieldChange sets that value's dirty bit, and the next executeBindings takes and clears the
 * bits and refreshes only the views whose masks match. Taps on the clock-in and clock-out buttons
 * reach handleClick through listeners carrying ids 1 and 2; handleClick marks entriesState as
 * loading and starts the matching request on an IO coroutine. Construction and invalidateAll set
 * bit 32, which is part of every mask and so forces a full refresh.
 */
package databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import handlers.ClickHandler
import com.elterix.android.api.NetworkState
import com.elterix.android.calendar.drawer.appointment.AppointmentClickListener
import com.elterix.android.employeeTimeClock.TimeClockViewModel
import com.elterix.bookerandroid.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import org.joda.time.DateTime
import androidx.databinding.ViewDataBinding

/**
 * The primary constructor takes views by their index in the array from mapBindings, so each cast's
 * index must match where that view lands.
 */
class TimeClockFragmentBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : TimeClockBinding(
    view,
    bindings[5] as TextView?,
    bindings[6] as TextView?,
    bindings[2] as TextView?,
    bindings[3] as TextView?,
    bindings[1] as TextView?,
    bindings[11] as RecyclerView?,
    bindings[4] as TextView?,
    bindings[0] as ConstraintLayout?
), ClickHandler {
    /**
     * mapBindings fills a 12-slot array from the view tree; viewIds places the id-only views at 7
     * to 11, and the primary constructor reads the lower slots.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 12, null, viewIds))

    companion object {
        // Views that only have an id, mapped to their binding index
        @JvmField
        val viewIds = SparseIntArray().apply {
            put(R.id.background, 7)
            put(R.id.clockInTime, 8)
            put(R.id.clockOutTime, 9)
            put(R.id.divider, 10)
            put(R.id.entries, 11)
        }
    }

    /**
     * Pending-change bits, read and written only under synchronized(this): 1 currentTime, 2
     * canClockIn, 4 isOnBreak, 8 canClockOut, 32 full rebind; init replaces the starting -1 with
     * 32.
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * Its id 2 is the sourceId that handleClick tests for clock-out.
     */
    @JvmField
    val clockOutListener: AppointmentClickListener

    /**
     * Its id 1 is the sourceId that handleClick tests for clock-in.
     */
    @JvmField
    val clockInListener: AppointmentClickListener

    init {
        // Views without bindings are still cast to check their types
        bindings[7] as View?
        bindings[8] as TextView?
        bindings[9] as TextView?
        bindings[10] as View?
        clockInButton.tag = null
        clockOutButton.tag = null
        dateText.tag = null
        timeText.tag = null
        employeeNameText.tag = null
        breakIndicator.tag = null
        rootLayout.tag = null
        setRootTag(view)
        // The listeners must exist before the first executeBindings, which attaches them when bit
        // 32 is set.
        clockOutListener = AppointmentClickListener(2, 5, this)
        clockInListener = AppointmentClickListener(1, 5, this)
        // Requests a first full refresh; bit 32 alone matches every mask in executeBindings.
        synchronized(this) {
            mDirtyFlags = 32L
        }
        requestRebind()
    }

    override fun handleClick(sourceId: Int) {
        // Only sourceId 1 and 2 are handled; any other id is ignored, and so is a tap while vm is
        // null.
        if (sourceId == 1) {
            vm?.let { viewModel: TimeClockViewModel ->
                if (viewModel.canClockIn.value == true) {
                    viewModel.entriesState.also { state ->
                        CoroutineScope(Dispatchers.IO).also { scope: CoroutineScope ->
                            state.i(NetworkResult(NetworkState.LOADING, null, null, null))
                            // The LOADING result goes through state.i before the coroutine is
                            // launched, so it is set before the request runs.
                            scope.launch { clockInLoad(state, viewModel) }
                        }
                    }
                }
            }
        } else if (sourceId == 2) {
            vm?.let { viewModel: TimeClockViewModel ->
                if (viewModel.canClockOut.value == true) {
                    viewModel.entriesState.also { state ->
                        CoroutineScope(Dispatchers.IO).also { scope: CoroutineScope ->
                            state.i(NetworkResult(NetworkState.LOADING, null, null, null))
                            // Same sequence as clock-in, guarded by canClockOut and running
                            // clockOutLoad.
                            scope.launch { clockOutLoad(state, viewModel) }
                        }
                    }
                }
            }
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // Taking and zeroing the bits under the lock means a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val viewModel: TimeClockViewModel? = this.vm
        val formattedDate: String?
        val formattedTime: String?
        val canClockInValue: Boolean
        val employeeName: String?
        val isOnBreak: Boolean?
        val canClockOutValue: Boolean
        // 63 is every bit (1+2+4+8+16+32); with none set, all values keep their null or false
        // defaults and no view is touched.
        if (dirtyFlags and 63L != 0L) {
            // 49 = 32+16+1: date and time are recomputed on a full rebind, on bit 16, or when
            // currentTime changes.
            if (dirtyFlags and 49L != 0L) {
                val currentTime = viewModel?.currentTime
                // Registering slot 0 routes later currentTime changes to onFieldChange with
                // localFieldId 0, which sets bit 1.
                updateLiveDataRegistration(0, currentTime)
                val time = currentTime?.value as DateTime?
                formattedDate = time?.toString("MMM dd, yyyy")
                formattedTime = AppUtils.formatTime(time)
            } else {
                formattedDate = null
                formattedTime = null
            }
            // 50 = 32+16+2; a null LiveData or a null value gives false.
            if (dirtyFlags and 50L != 0L) {
                val canClockIn = viewModel?.canClockIn
                updateLiveDataRegistration(1, canClockIn)
                canClockInValue = canClockIn?.value as Boolean? ?: false
            } else {
                canClockInValue = false
            }
            // 48 = 32+16: the user is not LiveData, so it is not observed and the name refreshes
            // only on those bits; first and last name are joined by one space.
            if (dirtyFlags and 48L != 0L && viewModel != null) {
                val user = viewModel.user
                employeeName = "${user.firstName} ${user.lastName}"
            } else {
                employeeName = null
            }
            // 52 = 32+16+4; the nullable value is handed to setVisibleIf as it is.
            if (dirtyFlags and 52L != 0L) {
                val onBreak = viewModel?.isOnBreak
                updateLiveDataRegistration(2, onBreak)
                isOnBreak = onBreak?.value as Boolean?
            } else {
                isOnBreak = null
            }
            // 56 = 32+16+8, the same pattern for canClockOut.
            if (dirtyFlags and 56L != 0L) {
                val canClockOut = viewModel?.canClockOut
                updateLiveDataRegistration(3, canClockOut)
                canClockOutValue = canClockOut?.value as Boolean? ?: false
            } else {
                canClockOutValue = false
            }
        } else {
            formattedDate = null
            formattedTime = null
            canClockInValue = false
            employeeName = null
            isOnBreak = null
            canClockOutValue = false
        }
        // Listeners are attached only when bit 32 is set, that is on construction and
        // invalidateAll.
        if (dirtyFlags and 32L != 0L) {
            clockInButton.setOnClickListener(clockInListener)
            clockOutButton.setOnClickListener(clockOutListener)
        }
        // Each view update repeats the mask used to compute its value, so a default left by a
        // skipped branch above is never applied.
        if (dirtyFlags and 50L != 0L) {
            AppUtils.setActivatedState(this.clockInButton, canClockInValue)
        }
        if (dirtyFlags and 56L != 0L) {
            AppUtils.setActivatedState(this.clockOutButton, canClockOutValue)
        }
        if (dirtyFlags and 49L != 0L) {
            AppUtils.setTextIfChanged(this.dateText, formattedDate)
            AppUtils.setTextIfChanged(this.timeText, formattedTime)
        }
        if (dirtyFlags and 48L != 0L) {
            AppUtils.setTextIfChanged(this.employeeNameText, employeeName)
        }
        if (dirtyFlags and 52L != 0L) {
            AppUtils.setVisibleIf(this.breakIndicator, isOnBreak)
        }
    }

    /**
     * True while any bit remains, including before the first executeBindings.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration; it returns true only when a
     * handler set a bit, and unknown slots give false.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeVmCurrentTime(obj as MutableLiveData<*>?, fieldId)
            }

            1 -> {
                return onChangeVmCanClockIn(obj as LiveData<*>?, fieldId)
            }

            2 -> {
                return onChangeVmIsOnBreak(obj as MutableLiveData<*>?, fieldId)
            }

            3 -> {
                return onChangeVmCanClockOut(obj as LiveData<*>?, fieldId)
            }

            else -> return false
        }
    }

    /**
     * Only fieldId 0 sets bit 1 and returns true; the three handlers below follow the same rule
     * with bits 2, 4 and 8.
     */
    private fun onChangeVmCurrentTime(vmCurrentTime: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeVmCanClockIn(vmCanClockIn: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeVmIsOnBreak(vmIsOnBreak: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeVmCanClockOut(vmCanClockOut: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Assigns 32 instead of OR-ing it, which drops the other bits; nothing is lost because 32 is
     * part of every mask.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 32L
        }
        requestRebind()
    }

    // The callers set the bound fields directly; no variable is set by id.
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
