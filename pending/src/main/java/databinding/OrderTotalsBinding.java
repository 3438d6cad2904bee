package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util3.AppUtils;

public final class OrderTotalsBinding extends AbstractOrderTotalsBinding {

    /**
     * Starts at 0, so unlike the other bindings no first pass is forced.
     */
    public long dirtyFlags;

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
        // Snapshot and reset under the lock, so bits set after this point start another pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Hides the totals and tip views and clears their text. paidLabel is only cleared, not
        // hidden, and tipGroup is untouched.
        if ((dirtyFlags & 0x3) != 0) {
            AppUtils.hide(totalText);
            AppUtils.setTextIfChanged(totalText, null);
            AppUtils.hide(tipText);
            AppUtils.setTextIfChanged(tipText, null);
            AppUtils.hide(tipLabel);
            AppUtils.hide(paidText);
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
