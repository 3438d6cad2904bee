/*
 * Shows the selected waiver form's name in the title TextView, watching AppointmentViewModel
 * through LiveData slot 0. A LiveData change sets bit 0x1 through onFieldChange, and a full
 * refresh sets 0x4. executeBindings then takes and clears the bits under a lock, re-registers the
 * observer and writes the form name, or null.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.util.AppUtils;

import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.bookerandroid.R;

/**
 * Binds the waiver form title to the view model's waiverFormsLiveData (the form picked for viewing).
 */
public final class WaiverFormBinding extends AbstractWaiverFormBinding {

    /**
     * Starts with every bit set; the constructor narrows it to 0x4 before the first rebind
     * request.
     */
    public long dirtyFlags = -1L;

    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Ids for views without binding tags. Slots 0 and 1, the root and titleText, come from
        // tags instead, and 7 slots cover indices 0 to 6.
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.waiverFieldsScrollView, 3);
        viewIds.put(R.id.waiverFields, 4);
        viewIds.put(R.id.waiverFieldsContainer, 5);
        viewIds.put(R.id.agreement, 6);
    }

    public WaiverFormBinding(View root) {
        this(root, mapBindings(null, root, 7, null, viewIds));
    }

    private WaiverFormBinding(View root, Object[] bindings) {
        // Slot 5 becomes formContainer, so the view with id waiverFieldsContainer is the one
        // exposed.
        super(root,
                (Toolbar) bindings[2],
                (TextView) bindings[1],
                (LinearLayout) bindings[5]);

        ((ConstraintLayout) bindings[0]).setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        // mark all binding expressions as dirty so that the first pass
        // doesn't miss any views
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) {
        switch (localFieldId) {
            case 0:
                // The LiveData is cast without checking its element type. The type is only checked
                // when executeBindings casts the value to WaiverForms.
                return onChangeViewModelWaiverForms((MutableLiveData<Object>) object, index);
        }
        return false;
    }

    private boolean onChangeViewModelWaiverForms(MutableLiveData<Object> waiverForms, int index) {
        // Only index 0, the whole-value change LiveData reports, marks the title dirty.
        if (index == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the bits in one locked step lets a change that arrives during
            // the pass schedule a fresh pass.
            this.dirtyFlags = 0;
        }
        AppointmentViewModel viewModel = this.viewModel;

        String viewModelWaiverFormsFormName = null;
        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<Object> waiverForms = null;
            if (viewModel != null) {
                waiverForms = viewModel.waiverFormsLiveData;
            }
            // Re-registering on every pass keeps slot 0 on whichever model is current. A null
            // model drops the observer.
            updateLiveDataRegistration(0, waiverForms);

            // A value that is not a WaiverForms throws ClassCastException here. A null LiveData or
            // value leaves the name null, which then clears the title.
            WaiverForms value = waiverForms != null ? (WaiverForms) waiverForms.getValue() : null;
            if (value != null) {
                viewModelWaiverFormsFormName = value.getFormName();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            AppUtils.setTextIfChanged(titleText, viewModelWaiverFormsFormName);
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
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
