/*
 * Puts an order totals layout into a fixed state on the first pass and on invalidateAll. The
 * total, tip, tip label and paid texts go to AppUtils.Companion.hide, and the total, tip and paid
 * label texts are set to null. Views are found only by their binding tags, and nothing is
 * observed, so only explicit invalidation triggers another pass.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

public final class OrderTotalsBinding extends AbstractOrderTotalsBinding {

    public long dirtyFlags;

    public OrderTotalsBinding(View root) {
        // The root (0) and the five texts (1 to 5) are all found by their binding tags.
        this(root, mapBindings(null, root, 6, null, null));
    }

    private OrderTotalsBinding(View root, Object[] bindings) {
        // Slots map out of order: 3 is totalText, 4 tipText, 2 tipLabel, 5 paidText, 0 tipGroup
        // and 1 paidLabel. tipGroup is therefore the root ConstraintLayout itself.
        this(root, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[5], (ConstraintLayout) bindings[0], (TextView) bindings[1]);
        // -1 is overwritten with 2 before the first rebind request.
        this.dirtyFlags = -1L;
        this.totalText.setTag(null);
        this.tipText.setTag(null);
        this.tipLabel.setTag(null);
        this.paidText.setTag(null);
        this.tipGroup.setTag(null);
        this.paidLabel.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    public OrderTotalsBinding(View view,
            TextView totalText,
            TextView tipText,
            TextView tipLabel,
            TextView paidText,
            ConstraintLayout tipGroup,
            TextView paidLabel) {
        super(view, totalText, tipText, tipLabel, paidText, tipGroup, paidLabel);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x3 covers the constructor's 2 and invalidateAll's 3. paidLabel has its text cleared but
        // is not hidden, and tipGroup is left alone.
        if ((dirtyFlags & 0x3) != 0) {
            AppUtils.Companion.hide(totalText);
            AppUtils.setTextIfChanged(totalText, null);
            AppUtils.Companion.hide(tipText);
            AppUtils.setTextIfChanged(tipText, null);
            AppUtils.Companion.hide(tipLabel);
            AppUtils.Companion.hide(paidText);
            AppUtils.setTextIfChanged(paidLabel, null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
