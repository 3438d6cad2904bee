/*
 * Binds an order details layout without binding any data. Its root ConstraintLayout, slot 0, is
 * handed to ConstraintContainerBindingBase, and ten other ids are located into slots 1 to 10.
 * executeBindings only clears the flags, so dirtyFlags just records whether a pass is still
 * pending.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elterix.bookerandroid.R;

public final class OrderDetailsBinding extends ConstraintContainerBindingBase {

    // view ids mapped to their binding indices
    public static final SparseIntArray viewIds = new SparseIntArray();

    public long dirtyFlags;

    static {
        viewIds.put(R.id.ordersHeader, 1);
        viewIds.put(R.id.appointment_order, 2);
        viewIds.put(R.id.orderId, 3);
        viewIds.put(R.id.orderTotalLabel, 4);
        viewIds.put(R.id.orderTotal, 5);
        viewIds.put(R.id.orderTipLabel, 6);
        viewIds.put(R.id.orderTotalTip, 7);
        viewIds.put(R.id.tipGroup, 8);
        viewIds.put(R.id.orderTotalPaidLabel, 9);
        viewIds.put(R.id.orderTotalPaid, 10);
    }

    public OrderDetailsBinding(View root) {
        // 11 is one more than the highest index, 10; the root is index 0.
        this(root, mapBindings(null, root, 11, null, viewIds));
    }

    private OrderDetailsBinding(View root, Object[] bindings) {
        this(root, (ConstraintLayout) bindings[0]);
        // -1 is replaced by 2 before the first rebind request. Any non-zero value only marks a
        // pass as pending.
        this.dirtyFlags = -1L;
        this.contentLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    public OrderDetailsBinding(View root, ConstraintLayout control) {
        super(root, control);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing to 0 is what makes
            // hasPendingBindings return false.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 differs from the constructor's 2, but executeBindings ignores which bit is
            // set.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
