/*
 * Binds one waiver form row on a customer profile. The row shows the form's name, its submission
 * date and a completed label, plus a details view shown only when hasForms is true and the form is
 * completed. executeBindings adds a local bit, 64 when hasForms is true and 32 otherwise, and uses
 * 64 to reread completion even when the form bits are clear. Tapping details stores the form in
 * the activity's CustomerProfileViewModel and has the parent CrmChildPresenterImpl open the
 * completed-form fragment. Nothing is observed, so refreshes come only from the full-rebind bit 16
 * set in init and invalidateAll.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppUtils
import handlers.ClickHandler
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms
import com.elterix.android.calendar.drawer.appointment.AppointmentClickListener
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.CustomerProfileViewModel
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.android.customer.CustomerProfileParentInterface
import com.elterix.android.customer.forms.CustomerViewCompletedFormFragment
import com.elterix.android.orders.posDesignFlow.Utils
import androidx.databinding.ViewDataBinding

class CustomerFormItemBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : WaiverFormsBindingBase(
    view,
    bindings[4] as TextView?,
    bindings[3] as TextView?,
    bindings[2] as TextView?,
    bindings[0] as LinearLayout?
), ClickHandler {
    /**
     * Five slots and no id-only views; index 1 becomes completedLabel in init, and the others go
     * to the base class.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 5, null, null))

    /**
     * 16 is the full-rebind bit; 32 and 64 are only ever added to the local copy in
     * executeBindings.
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
        // Source id 1 reaches handleClick, which does not look at it.
        formClickListener = AppointmentClickListener(1, 5, this)
        synchronized(this) {
            mDirtyFlags = 16L
        }
        requestRebind()
    }

    /**
     * Does nothing without formsFragment; otherwise waiverForms and parentListener must be
     * non-null and the parent must be a CrmChildPresenterImpl, or the tap throws.
     */
    override fun handleClick(sourceId: Int) {
        val fragment: CustomerBaseFragment? = this.formsFragment
        val form: WaiverForms? = this.waiverForms
        if (fragment != null) {
            val clickedForm = form!!
            val parent = fragment.parentListener!!
            val presenter = parent as CrmChildPresenterImpl
            // The section id is set before the form is stored and the fragment is shown.
            presenter.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Client_Forms_View_Completed
            // The provider is scoped to the presenter's activity, so the fragment opened next can
            // get the same view model instance; assigning value directly must happen on the main
            // thread.
            ViewModelProvider(presenter.requireActivity()).get(CustomerProfileViewModel::class.java).allergiesLiveData.value = clickedForm
            presenter.showFragment(CustomerViewCompletedFormFragment::class.java, "CustomerViewCompletedFormFragment")
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val formsChecked: Boolean = this.hasForms
        val form: WaiverForms? = this.waiverForms
        if (dirtyFlags and 21L != 0L) {
            if (dirtyFlags and 21L != 0L) {
                // Adds 64 when hasForms is true and 32 otherwise; only 64 is tested later.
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
                // A null form leaves the name null and the completion flag false.
                waiverCompleted = false
            }
            // A null form is treated as having no submission date.
            val submissionDateUtc = form?.submissionDateUtc
            // Without a submission date the text becomes an empty string rather than staying
            // unchanged.
            submittedOn = if (submissionDateUtc != null) {
                Utils.convertUTCDate(submissionDateUtc).toString("MMM d, YYYY")
            } else {
                ""
            }
        } else {
            // These defaults are never shown, because the views they feed are updated only when
            // formChanged is nonzero.
            submittedOn = null
            waiverCompleted = false
        }
        // Example: with dirtyFlags 1, mask 21 matches but 20 does not; if hasForms is true, 64 is
        // added and completion is read here, so showDetails still reflects the form.
        if (dirtyFlags and 64L != 0L && form != null) {
            waiverCompleted = form.waiverCompleted
        }
        val formsCheckedChanged = dirtyFlags and 21L
        val showDetails: Boolean
        if (formsCheckedChanged != 0L && formsChecked) {
            showDetails = waiverCompleted
        } else {
            showDetails = false
        }
        if (formChanged != 0L) {
            val completedView: View = this.completedLabel
            // INVISIBLE keeps the label's space, so the row layout stays the same for completed
            // and pending forms.
            if (waiverCompleted) {
                completedView.visibility = View.VISIBLE
            } else {
                completedView.visibility = View.INVISIBLE
            }
            AppUtils.setTextIfChanged(this.submissionDate, submittedOn)
            AppUtils.setTextIfChanged(this.formName, name)
        }
        // Details and submission date share one visibility: shown only when hasForms is true and
        // the form is completed.
        if (formsCheckedChanged != 0L) {
            AppUtils.setVisibleIf(this.details, showDetails)
            AppUtils.setVisibleIf(this.submissionDate, showDetails)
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

    // The callers set the bound fields directly; no variable is set by id.
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
