/*
 * Binds the customer payments layout. mapBindings fills 13 slots, and the constructor hands ten of
 * them to the base class: the root and eight other LinearLayouts, plus the no-payment TextView. No
 * data is bound. Construction and invalidateAll set bit 1 and request a rebind, executeBindings
 * only clears the flags, and onFieldChange and setVariable always return false.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elterix.bookerandroid.R;

import androidx.databinding.ViewDataBinding;

public final class CustomerPaymentsBinding extends CustomerPaymentsBindingBase {
  /**
   * Maps the twelve IDs to slots 1 to 12, and slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  static {
    sViewsWithIds.put(R.id.customer_credit_card_list, 1);
    sViewsWithIds.put(R.id.customer_cards_onfile_header, 2);
    sViewsWithIds.put(R.id.customer_membership_list, 3);
    sViewsWithIds.put(R.id.customer_membership_onfile_header, 4);
    sViewsWithIds.put(R.id.customer_memberships, 5);
    sViewsWithIds.put(R.id.customer_series_list, 6);
    sViewsWithIds.put(R.id.customer_series_onfile_header, 7);
    sViewsWithIds.put(R.id.customer_series, 8);
    sViewsWithIds.put(R.id.customer_gc_list, 9);
    sViewsWithIds.put(R.id.customer_gc_onfile_header, 10);
    sViewsWithIds.put(R.id.customer_gcs, 11);
    sViewsWithIds.put(R.id.no_PaymentOnFile, 12);
  }

  public CustomerPaymentsBinding(@NonNull View root) {
    // Size 13 is one more than the highest slot, 12.
    this(root, mapBindings(null, root, 13, null, sViewsWithIds));
  }
  private CustomerPaymentsBinding(View root, Object[] bindings) {
    // Slots 2, 4, 7 and 10 are found but not passed on. Slot 0, the root, is cast to LinearLayout,
    // so the layout's root must be one.
    super(root
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[0]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[12]
        );
    // Clears the layout tag on rootLayout before setRootTag tags the root with this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    synchronized(this) {
        // Bit 1 is the only bit this class sets; the rebind it requests only clears it again.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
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
    synchronized(this) {
        // Same single bit as construction, since nothing else is bound.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }
}
