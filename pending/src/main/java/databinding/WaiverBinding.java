package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elterix.bookerandroid.R;

import androidx.databinding.ViewDataBinding;

/**
 * Waiver layout binding with no bound variables. Only waiverFieldsContainer, slot 3, is exposed,
 * through containerLayout.
 */
public final class WaiverBinding extends SingleContainerBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  static {
    sViewsWithIds.put(R.id.waiverFieldsScrollView, 1);
    sViewsWithIds.put(R.id.waiverFields, 2);
    sViewsWithIds.put(R.id.waiverFieldsContainer, 3);
    sViewsWithIds.put(R.id.agreement, 4);
  }

  public WaiverBinding(@NonNull View root) {
    // 5 is one more than the highest slot, 4. Slot 0 is the ConstraintLayout root.
    this(root, mapBindings((androidx.databinding.DataBindingComponent) null, root, 5, null, sViewsWithIds));
  }
  private WaiverBinding(View root, Object[] bindings) {
    super(root
        , (LinearLayout) bindings[3]
        );
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized(this) {
        // Leaves one dirty bit set until c() clears it.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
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

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
