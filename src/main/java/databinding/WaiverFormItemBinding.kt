/*
 * Binds one waiver form row in the calendar's client forms list. The row shows the form name, the
 * submission date and a completed label, plus a details view shown only for a completed form when
 * formsChecked is true. executeBindings adds a local bit, 64 or 32, from formsChecked and uses 64
 * to reread completion when the form bits are clear. Tapping details posts the form to the
 * fragment's appointmentViewModel and navigates to the completed-form screen. Refreshes come only
 * from the full-rebind bit 16 set in init and invalidateAll.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppUtils
import handlers.ClickHandler
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.appointment.AppointmentClickListener
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import androidx.databinding.DataBindingComponent
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment

class WaiverFormItemBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : ClientFormBindingBase(
    view,
    bindings[4] as TextView,
    bindings[3] as TextView,
    bindings[2] as TextView,
    bindings[0] as LinearLayout
), ClickHandler {
    /**
     * Five slots and no id-only views; index 1 becomes completedLabel in init.
     */
    constructor(view: View) : this(view, mapBindings(null as DataBindingComponent?, view, 5, null, null))

    /**
     * Bit 16 is the full rebind; 32 and 64 exist only in the local copy inside executeBindings.
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    @JvmField
    val completedLabel: TextView

    @JvmField
    val formClickListener: AppointmentClickListener

    init {
        completedLabel = bindings[1] as TextView
        completedLabel.tag = null
        details.tag = null
        submissionDate.tag = null
        formName.tag = null
        rootLayout.tag = null
        setRootTag(view)
        formClickListener = AppointmentClickListener(1, 5, this)
        synchronized(this) {
            mDirtyFlags = 16L
        }
        requestRebind()
    }

    /**
     * Ignores sourceId; nothing happens while formsFragment is null, and once it is set a null
     * form throws.
     */
    override fun handleClick(sourceId: Int) {
        val fragment: CalendarBaseFragment? = this.formsFragment
        val form: WaiverForms? = this.form
        if (fragment != null) {
            val clickedForm = form!!
            // postValue hands the form to observers on a later main-thread pass, so they receive
            // it after this method returns, not before navigate is called.
            fragment.appointmentViewModel.waiverFormsLiveData.postValue(clickedForm)
            val navController = NavHostFragment.findNavController(fragment)
            val directions = ActionOnlyNavDirections(R.id.action_clientFormsFragment_to_viewCompletedFormFragment)
            navController.navigate(directions)
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val formsChecked: Boolean = this.formsChecked
        val form: WaiverForms? = this.form
        if (dirtyFlags and 21L != 0L) {
            if (dirtyFlags and 21L != 0L) {
                // 64 when formsChecked is true, 32 otherwise; only 64 is tested below.
                dirtyFlags = if (formsChecked) dirtyFlags or 64 else dirtyFlags or 32
            }
        }
        val formChanged = dirtyFlags and 20L
        var name: String? = null
        var waiverCompleted: Boolean
        val submittedOn: String?
        if (formChanged != 0L) {
            if (form != null) {
                name = form.formName
                waiverCompleted = form.waiverCompleted
            } else {
                waiverCompleted = false
            }
            val submissionDateUtc = form?.submissionDateUtc
            // A missing submission date becomes an empty string.
            submittedOn = if (submissionDateUtc != null) {
                Utils.convertUTCDate(submissionDateUtc).toString("MMM d, YYYY")
            } else {
                ""
            }
        } else {
            // Unused defaults: the views they feed update only when formChanged is nonzero.
            submittedOn = null
            waiverCompleted = false
        }
        // With 64 set, completion is reread even when mask 20 was clear, so showDetails matches
        // the current form.
        if (dirtyFlags and 64L != 0L && form != null) {
            waiverCompleted = form.waiverCompleted
        }
        val formsCheckedChanged = dirtyFlags and 21L
        val showDetails = if (formsCheckedChanged != 0L && formsChecked) waiverCompleted else false
        if (formChanged != 0L) {
            val completedView: View = this.completedLabel
            if (waiverCompleted) {
                completedView.visibility = View.VISIBLE
            } else {
                completedView.visibility = View.INVISIBLE
            }
            AppUtils.setTextIfChanged(this.submissionDate, submittedOn)
            AppUtils.setTextIfChanged(this.formName, name)
        }
        // Only details follows showDetails; the submission date's visibility is left unchanged.
        if (formsCheckedChanged != 0L) {
            AppUtils.setVisibleIf(this.details, showDetails)
        }
        // The listener is attached only on a full rebind.
        if (dirtyFlags and 16L != 0L) {
            details.setOnClickListener(formClickListener)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 16L
        }
        requestRebind()
    }

    /**
     * There are no declared variables; form, formsFragment, formsChecked and viewModel are plain
     * fields.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        return false
    }
}
