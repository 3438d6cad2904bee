/*
 * Binds the waiver forms layout to the fields of FormsBindingBase. mapBindings collects the views
 * into an 11-slot array using the ids in the table. The private constructor passes the
 * completed-forms list, the scroll container, the incomplete-forms list and the empty message to
 * the parent. The layout binds no data, so executeBindings only clears the dirty flag and a
 * requested rebind changes no view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

import com.elterix.bookerandroid.R;

public final class WaiverFormsBinding extends FormsBindingBase {

    /**
     * Slot 0 is left for the top ConstraintLayout, and slots 1 to 10 come from these ids. Only
     * slots 1, 2, 4 and 8 end up in fields.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    static {
        viewIndexes.put(R.id.noFormsMessage, 1);
        viewIndexes.put(R.id.form_container, 2);
        viewIndexes.put(R.id.waiver_forms_container, 3);
        viewIndexes.put(R.id.incomplete_forms_container, 4);
        viewIndexes.put(R.id.incomplete_header_container, 5);
        viewIndexes.put(R.id.incomplete_header, 6);
        viewIndexes.put(R.id.incomplete_header_resend, 7);
        viewIndexes.put(R.id.completed_waiver_forms_container, 8);
        viewIndexes.put(R.id.complete_header_container, 9);
        viewIndexes.put(R.id.complete_header, 10);
    }

    public WaiverFormsBinding(@NonNull View root) {
        this(root, mapBindings(null, root, 11, null, viewIndexes));
    }

    private WaiverFormsBinding(View root, Object[] bindings) {
        // Slot 8 is completed_waiver_forms_container and slot 4 is incomplete_forms_container, so
        // those two views become the parent's completed and incomplete containers.
        super(root, (LinearLayout) bindings[8], (ScrollView) bindings[2], (LinearLayout) bindings[4], (TextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Bit 1 (0x2) is the only flag this class sets, here and in invalidateAll, so
        // hasPendingBindings stays true until the first executeBindings.
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0x0L) { return true; }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent registers no observed fields, passing 0 to its base, so there is never a
        // change to report.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
