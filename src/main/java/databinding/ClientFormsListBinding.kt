/*
 * Binds a client forms list screen to the AppointmentFormsViewModel held in viewModel. No LiveData
 * is observed, so the permission check reruns only when init or invalidateAll sets the full-rebind
 * bit 2. The resend button is shown or hidden by the user's permissions. A tap on it marks
 * stateHolder as loading and starts resendFormsLoad on an IO coroutine.
 */
package databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.AppUtils
import handlers.ClickHandler
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.User
import com.elterix.android.calendar.drawer.appointment.AppointmentClickListener
import com.elterix.android.calendar.drawer.clientForms.formsList.AppointmentFormsViewModel
import com.elterix.bookerandroid.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import androidx.databinding.ViewDataBinding

class ClientFormsListBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : FormsListBindingBase(
    view,
    bindings[9] as LinearLayout,
    bindings[6] as LinearLayout,
    bindings[1] as TextView,
    bindings[2] as Toolbar
), ClickHandler {
    /**
     * Fills a 12-slot array from the view tree; viewIds places the id-only views at 2 to 11, and
     * the toolbar at 2 is also handed to the base class.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 12, null, viewIds))

    companion object {
        // Views that only have an id, mapped to their binding index
        @JvmField
        val viewIds = SparseIntArray().apply {
            put(R.id.toolbar, 2)
            put(R.id.toolbar_title, 3)
            put(R.id.form_container, 4)
            put(R.id.waiver_forms_container, 5)
            put(R.id.incomplete_forms_container, 6)
            put(R.id.incomplete_header_container, 7)
            put(R.id.incomplete_header, 8)
            put(R.id.completed_waiver_forms_container, 9)
            put(R.id.complete_header_container, 10)
            put(R.id.complete_header, 11)
        }
    }

    /**
     * Pending-change bits, kept under synchronized(this); 2 is the full rebind, and
     * executeBindings tests mask 3.
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    @JvmField
    val resendListener: AppointmentClickListener

    init {
        // Views without bindings are still cast to check their types
        bindings[11] as TextView?
        bindings[10] as LinearLayout?
        bindings[4] as ScrollView?
        bindings[8] as TextView?
        bindings[7] as LinearLayout?
        bindings[3] as TextView?
        bindings[5] as LinearLayout?
        resendButton.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        setRootTag(view)
        // Source id 1 is passed on to handleClick, which does not look at it.
        resendListener = AppointmentClickListener(1, 5, this)
        synchronized(this) {
            mDirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * Every tap takes the same path whatever the sourceId, and does nothing while viewModel is
     * null; postValue lets the loading state be set from any thread, and it is queued before
     * resendFormsLoad is launched.
     */
    override fun handleClick(sourceId: Int) {
        this.viewModel?.also { formsViewModel: AppointmentFormsViewModel ->
            formsViewModel.stateHolder.also { state ->
                CoroutineScope(Dispatchers.IO).also { scope: CoroutineScope ->
                    state.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
                    scope.launch { resendFormsLoad(state, formsViewModel) }
                }
            }
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val viewModel: AppointmentFormsViewModel? = this.viewModel
        val changed = dirtyFlags and 3L
        // Starts false, so the resend button is hidden when viewModel is null or the user has
        // neither permission.
        var canViewForms = false
        if (changed != 0L && viewModel != null) {
            val user: User = viewModel.user
            // Either isAllowViewWaiverForms or isAnyAdmin is enough.
            if (user.isAllowViewWaiverForms || user.isAnyAdmin) {
                canViewForms = true
            }
        }
        // Only the full-rebind bit attaches the listener.
        if (dirtyFlags and 2L != 0L) {
            resendButton.setOnClickListener(resendListener)
        }
        if (changed != 0L) {
            AppUtils.setVisibleIf(this.resendButton, canViewForms)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * No LiveData is registered, so no field change ever marks this binding dirty.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Resets to bit 2, which also matches mask 3, so both the listener and the visibility are
     * redone.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L
        }
        requestRebind()
    }

    // The callers set the bound fields directly; no variable is set by id.
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
