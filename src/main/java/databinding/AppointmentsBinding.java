/*
 * Binds a layout that has a ScrollView root and a LinearLayout container, which mapBindings places
 * at slot 1 and the base class stores. The class binds no data. Construction and invalidateAll set
 * bit 1 of mDirtyFlags and request a rebind, and executeBindings only clears the flags.
 * hasPendingBindings is therefore true only between one of those calls and the next rebind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.elterix.bookerandroid.R;

import androidx.databinding.ViewDataBinding;

public final class AppointmentsBinding extends ListContainerBindingBase {
    /**
     * Maps the two IDs to slots 1 and 2, and slot 0 is the root; only slot 1 is kept.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.customer_appointments, 1);
        sViewsWithIds.put(R.id.appointments_header, 2);
    }

    public AppointmentsBinding(@NonNull View root) {
        // Size 3 is one more than the highest slot, 2.
        this(root, mapBindings(null, root, 3, null, sViewsWithIds));
    }

    private AppointmentsBinding(View root, Object[] bindings) {
        super(root
                , (LinearLayout) bindings[1]
        );
        ((ScrollView) bindings[0]).setTag(null);
        // Tags the root with this binding after the root's own layout tag has been cleared.
        setRootTag(root);
        synchronized (this) {
            // Bit 1 is the only bit this class ever sets.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a rebind only resets the flags.
        synchronized (this) {
            mDirtyFlags = 0L;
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
