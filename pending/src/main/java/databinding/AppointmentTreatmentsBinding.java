package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elterix.bookerandroid.R;

/**
 * Has no factory or slot-based constructor, so callers pass the title and content views directly.
 */
public final class AppointmentTreatmentsBinding extends ConstraintBindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at 0, so d() reports false until some bit is set.
     */
    public long mDirtyFlags;

    static {
        // The constructor here does not read this map.
        sViewsWithIds.put(R.id.treatmentsHeader, 2);
        sViewsWithIds.put(R.id.appointment_treatments, 3);
        sViewsWithIds.put(R.id.appointment_order, 4);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs when either bit 0x1 or 0x2 is set, and passes null for the title.
        if ((dirtyFlags & 0x3L) != 0) {
            j3.g_2.h0(this.titleText, null);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public AppointmentTreatmentsBinding(View root, TextView titleText, ConstraintLayout contentLayout) {
        super(root, titleText, contentLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * There are no declared variables, so nothing is set here.
     */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }
}
