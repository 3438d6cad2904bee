/*
 * Binds a constraint layout that holds a title text. The public constructor finds the views in the
 * inflated tree and leaves a pending rebind, and executeBindings then clears the title text
 * whenever the dirty bits are set. mDirtyFlags is guarded by synchronized(this) and carries
 * pending work from construction or invalidateAll to hasPendingBindings and executeBindings. The
 * layout declares no variables and observes nothing, so setVariable and onFieldChange always
 * return false.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elterix.bookerandroid.R;

public final class AppointmentTreatmentsBinding extends ConstraintBindingBase {
    /**
     * Maps the three view IDs to binding slots 2 to 4; mapBindings puts each view it finds at that
     * index of its result array, though this class reads only slots 0 and 1.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit set of pending rebinds; 0 means nothing is pending.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.treatmentsHeader, 2);
        sViewsWithIds.put(R.id.appointment_treatments, 3);
        sViewsWithIds.put(R.id.appointment_order, 4);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags under the lock, so a rebind requested after this point sets
        // new bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 covers bits 0 and 1. Construction leaves 2 and invalidateAll sets 3; for
        // example 2 & 3 = 2, which is non-zero, so either path clears the title.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleText.setText(null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public AppointmentTreatmentsBinding(View root) {
        // 5 is one more than the highest slot, 4. The root (slot 0) and the title (slot 1) are
        // found by their binding tags.
        this(root, mapBindings(null, root, 5, null, sViewsWithIds));
    }

    private AppointmentTreatmentsBinding(View root, Object[] bindings) {
        this(root, (TextView) bindings[1], (ConstraintLayout) bindings[0]);
        // All bits are set while the tags are cleared; the block below narrows them to bit 1.
        this.mDirtyFlags = -1L;
        // Clears the tags that mapBindings used to find these views; setRootTag then tags the root
        // with this binding.
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Schedules executeBindings, which runs with flags 2 and clears titleText.
        requestRebind();
    }

    public AppointmentTreatmentsBinding(View root, TextView titleText, ConstraintLayout contentLayout) {
        super(root, titleText, contentLayout);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
