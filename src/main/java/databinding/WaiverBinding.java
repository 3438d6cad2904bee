/*
 * Binds the waiver layout. mapBindings fills slots 0 to 4, and only slot 3 goes to the base class
 * as its containerLayout; the ConstraintLayout root at slot 0 only has its tag cleared. No data is
 * bound: construction and invalidateAll set bit 1, and executeBindings only clears it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elterix.bookerandroid.R;

import androidx.databinding.ViewDataBinding;

public final class WaiverBinding extends SingleContainerBinding {
  /**
   * Maps four IDs to slots 1 to 4, and slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  static {
    sViewsWithIds.put(R.id.waiverFieldsScrollView, 1);
    sViewsWithIds.put(R.id.waiverFields, 2);
    sViewsWithIds.put(R.id.waiverFieldsContainer, 3);
    sViewsWithIds.put(R.id.agreement, 4);
  }

  public WaiverBinding(@NonNull View root) {
    // Size 5 is one more than the highest slot, 4.
    this(root, mapBindings(null, root, 5, null, sViewsWithIds));
  }
  private WaiverBinding(View root, Object[] bindings) {
    // Slot 3, the view with ID waiverFieldsContainer, must be a LinearLayout because of this cast;
    // slots 1, 2 and 4 are found but not kept.
    super(root
        , (LinearLayout) bindings[3]
        );
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized(this) {
        // Bit 1 is the only bit this class sets.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so a rebind only resets the flags.
    synchronized(this) {
        mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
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
            // Same single bit as construction; the rebind it requests just clears it.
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
