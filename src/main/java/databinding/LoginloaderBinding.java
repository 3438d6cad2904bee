package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elterix.bookerandroid.R;

/**
 * Binding of the loginloader layout: its root (the loading layout) and the message text. The view
 * model is held for the screen; no expression of the layout reads it, so a pass only clears the
 * flags.
 */
public final class LoginloaderBinding extends LoginLoadingBindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.messageText, 1);
    }

    public LoginloaderBinding(@NonNull View root) {
        this(root, mapBindings(null, root, 2, null, sViewsWithIds));
    }

    private LoginloaderBinding(View root, Object[] bindings) {
        super(root, (TextView) bindings[1], (ConstraintLayout) bindings[0]);
        this.loadingLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The screen sets viewModel directly; no variable is set by id.
        return false;
    }
}
