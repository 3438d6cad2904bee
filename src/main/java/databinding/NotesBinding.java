/*
 * Binds the notes layout and observes one LiveData: the view model's updated flag sets the
 * activated state of the title text. executeBindings reads mFormBinding, registers its updated
 * flag under local field slot 0 and passes the flag's value to AppUtils.setActivatedState. When
 * that LiveData changes, onFieldChange sets bit 0 so that the next pass re-reads the flag.
 * Construction and invalidateAll set bit 2, which the same 0x7 mask also matches.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import app.util.AppUtils;
import com.elterix.android.calendar.drawer.notes.AppointmentNoteViewModel;
import com.elterix.bookerandroid.R;

import androidx.databinding.ViewDataBinding;

public final class NotesBinding extends NotesBindingBase {
  /**
   * Maps four IDs to slots 2 to 5. The title text at slot 1 and the root at slot 0 are found by
   * their binding tags.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  static {
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.toolbar_title, 3);
    sViewsWithIds.put(R.id.form_container, 4);
    sViewsWithIds.put(R.id.notes_text, 5);
  }

  public NotesBinding(@NonNull View root) {
    // Size 6 is one more than the highest slot, 5.
    this(root, mapBindings(null, root, 6, null, sViewsWithIds));
  }
  private NotesBinding(View root, Object[] bindings) {
    // Slot 5 is the EditText, slot 2 the toolbar and slot 1 the title; slots 3 and 4 are found but
    // not kept.
    super(root
        , (EditText) bindings[5]
        , (Toolbar) bindings[2]
        , (TextView) bindings[1]
        );
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    synchronized(this) {
        // Bit 2 starts the first full bind.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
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
    // Stays false unless the registered LiveData itself reports a change.
    boolean changed = false;
    // only local field 0, the form's updated flag, is observed
    if (localFieldId != 0) {
        return false;
    }
    // A LiveData value change arrives with fieldId 0; any other fieldId is ignored.
    if (fieldId == 0) {
        synchronized(this) {
            // Bit 0 makes the next executeBindings re-read the flag; returning true tells
            // ViewDataBinding to schedule that pass.
            mDirtyFlags |= 0x1L;
            changed = true;
        }
    }
    return changed;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0L;
    }
    // With a null view model, no LiveData is registered and the title gets false.
    AppointmentNoteViewModel formBinding = mFormBinding;
    // Stays false when the view model, its LiveData or the LiveData's value is null.
    boolean formBindingUpdatedFlagBoolean0 = false;

    // Mask 0x7 covers bit 0 (flag changed) and bits 1 and 2 (initial bind or invalidateAll). After
    // a LiveData change the flags are 1, and 1 & 7 = 1, so the flag is read again.
    if ((dirtyFlags & 0x7L) != 0) {
                Boolean formBindingUpdatedFlagValue = null;
                LiveData formBindingUpdatedFlag;
                if (formBinding != null) {
                    // read formBinding.updatedFlag
                    formBindingUpdatedFlag = formBinding.getUpdatedFlag();
                } else {
                    formBindingUpdatedFlag = null;
                }
                // Registering under slot 0 routes updates of this LiveData to onFieldChange with
                // localFieldId 0; passing null drops any earlier registration.
                updateLiveDataRegistration(0, formBindingUpdatedFlag);

                if (formBindingUpdatedFlag != null) {
                    // read formBinding.updatedFlag's current value
                    formBindingUpdatedFlagValue = (Boolean) formBindingUpdatedFlag.getValue();
                }
                if (formBindingUpdatedFlagValue != null) {
                    // Unboxes the value only when it is non-null, so a missing value keeps false.
                    formBindingUpdatedFlagBoolean0 = formBindingUpdatedFlagValue;
                }
    }
    if ((dirtyFlags & 0x7L) != 0) {
        // Applies the value computed above on the same condition, so every pass that reads the
        // flag also updates the title.
        AppUtils.setActivatedState(this.titleText, formBindingUpdatedFlagBoolean0);
    }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone is enough, because the 0x7 mask in executeBindings matches it.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
