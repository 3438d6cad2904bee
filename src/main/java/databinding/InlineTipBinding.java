/*
 * Connects an inline tip layout to InlineTipViewModel. It observes the model's selected-position
 * and displayed LiveData, sets the activated state of the four options, sets the container's
 * visibility and writes three percentage labels. onFieldChange records changes as bits in
 * dirtyFlags, and executeBindings takes and clears those bits under a lock, then updates only the
 * views they cover. Clicks on the four option icons come back through handleClick, which asks the
 * model to select tip 0 to 3.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.util.AppUtils;

import com.elterix.android.bookerobject.Order;
import com.elterix.android.calendar.drawer.appointment.AppointmentClickListener;
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipViewModel;
import com.elterix.bookerandroid.R;

import java.util.List;

import handlers.ClickHandler;

public final class InlineTipBinding extends AbstractInlineTipBinding implements ClickHandler {

    /**
     * Bit 0x1 means the selected position changed, 0x2 means displayed changed and 0x8 means a
     * full refresh. The masks in executeBindings also contain 0x4. The field starts at -1 (all
     * bits set) until the constructor replaces it with 0x8.
     */
    public long dirtyFlags = -1L;

    /**
     * Ids of views found without binding tags, mapped to slots 12 and 13. Slots 0 to 11 come from
     * tags and feed the super constructor.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.custom_tip_layout, 12);
        viewIds.put(R.id.tipItem4Percentage, 13);
    }

    /**
     * The root is inflated unattached and added afterwards only when asked. attachToParent true
     * with a null parent fails at addView.
     */
    public static InlineTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inline_tip_intended_payments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new InlineTipBinding(root);
    }

    public InlineTipBinding(View root) {
        // 14 slots cover indices 0 to 13, and 13 is the highest index in viewIds.
        this(root, mapBindings(null, root, 14, null, viewIds));
    }

    private InlineTipBinding(View root, Object[] bindings) {
        // Casts follow slot order 0 to 11, so each slot must hold a view of the listed type, or
        // construction throws ClassCastException.
        super(root,
                (ConstraintLayout) bindings[0],
                (ConstraintLayout) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (ConstraintLayout) bindings[4],
                (ImageView) bindings[5],
                (TextView) bindings[6],
                (ConstraintLayout) bindings[7],
                (ImageView) bindings[8],
                (TextView) bindings[9],
                (FrameLayout) bindings[10],
                (ImageView) bindings[11]);

        // Clears the tags that mapBindings matched on. A view absent from the layout leaves a null
        // slot and fails here with NullPointerException.
        this.tipLayout0.setTag(null);
        this.tipLayout1.setTag(null);
        this.tipIcon1.setTag(null);
        this.tipText1.setTag(null);
        this.tipLayout2.setTag(null);
        this.tipIcon2.setTag(null);
        this.tipText2.setTag(null);
        this.tipLayout3.setTag(null);
        this.tipIcon3.setTag(null);
        this.tipText3.setTag(null);
        this.customTipFrame.setTag(null);
        this.customTipIcon.setTag(null);
        setRootTag(root);
        // Each listener gets this binding as its ClickHandler. They are built before requestRebind
        // because the first pass, run under bit 0x8, sets them on the icons.
        this.option3Listener = new AppointmentClickListener(3, 5, this);
        this.option4Listener = new AppointmentClickListener(4, 5, this);
        this.option2Listener = new AppointmentClickListener(2, 5, this);
        this.option1Listener = new AppointmentClickListener(1, 5, this);
        // mark all binding expressions as dirty so that the first pass
        // doesn't miss any views
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // requestRebind schedules executeBindings for a later frame rather than running it now.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) {
        // These ids match the updateLiveDataRegistration calls in executeBindings: 0 for the
        // selected position and 1 for displayed. Returning true asks the framework to rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelSelectedPosition((MutableLiveData<Integer>) object, index);
            case 1:
                return onChangeViewModelDisplayed((MutableLiveData<Boolean>) object, index);
        }
        return false;
    }

    private boolean onChangeViewModelSelectedPosition(MutableLiveData<Integer> selectedPosition,
            int index) {
        // LiveData changes arrive with index 0. Any other index sets no bit and returns false, so
        // no rebind follows.
        if (index == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDisplayed(MutableLiveData<Boolean> displayed, int index) {
        if (index == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean tip1SelectedState = false;
        boolean tip2SelectedState = false;
        boolean customSelectedState = false;
        boolean tip0SelectedState = false;
        String viewModelPercentageTP2 = null;
        String viewModelPercentageTP1 = null;
        String viewModelPercentageTP0 = null;

        synchronized (this) {
            // Reading and clearing in one locked step means a change that lands mid-pass sets
            // fresh bits for another pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        InlineTipViewModel viewModel = this.viewModel;
        Integer viewModelSelectedPositionIndex = null;
        Boolean viewModelDisplayed = null;
        List<Order.PreCalculatedTipOptionBlock> viewModelPreCalculatedTipOptions = null;
        Order.PreCalculatedTipOptionBlock viewModelPreCalculatedTipOptionsGet1 = null;
        Order.PreCalculatedTipOptionBlock viewModelPreCalculatedTipOptionsGet2 = null;
        Order.PreCalculatedTipOptionBlock viewModelPreCalculatedTipOptionsGet0 = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1, 0x4 or 0x8, so the selection is re-read when it changed or on a full
            // refresh, but not when only displayed changed.
            if ((dirtyFlags & 0xdL) != 0) {
                MutableLiveData<Integer> viewModelSelectedPosition;

                {
                    if (viewModel != null) {
                        viewModelSelectedPosition = viewModel.getSelectedPosition();
                    } else {
                        viewModelSelectedPosition = null;
                    }
                    // Points slot 0 at the current model's LiveData. With a null model, the slot's
                    // previous observer is dropped.
                    updateLiveDataRegistration(0, viewModelSelectedPosition);

                    if (viewModelSelectedPosition != null) {
                        viewModelSelectedPositionIndex = viewModelSelectedPosition.getValue();
                    }

                    // a missing position counts as the first option
                    int selectedPosition =
                            viewModelSelectedPositionIndex == null ? 0 : viewModelSelectedPositionIndex;
                    // Example: position 3 makes only customSelectedState true, while position 5
                    // leaves all four false.
                    tip1SelectedState = selectedPosition == 1;
                    customSelectedState = selectedPosition == 3;
                    tip0SelectedState = selectedPosition == 0;
                    tip2SelectedState = selectedPosition == 2;
                }
            }

            // 0xe is 0x2, 0x4 or 0x8, so displayed is re-read on its own change or on a full
            // refresh.
            if ((dirtyFlags & 0xeL) != 0) {
                MutableLiveData<Boolean> viewModelDisplayed1;

                {
                    if (viewModel != null) {
                        viewModelDisplayed1 = viewModel.isDisplayed();
                    } else {
                        viewModelDisplayed1 = null;
                    }
                    updateLiveDataRegistration(1, viewModelDisplayed1);

                    if (viewModelDisplayed1 != null) {
                        viewModelDisplayed = viewModelDisplayed1.getValue();
                    }
                }
            }

            // 0xc leaves out 0x1 and 0x2, so LiveData changes never refresh the percentage texts.
            // Only a full refresh such as invalidateAll does.
            if ((dirtyFlags & 0xcL) != 0) {
                {
                    if (viewModel != null) {
                        viewModelPreCalculatedTipOptions = viewModel.getPreCalculatedTipOptions();
                    }

                    // A non-null list needs at least three entries, or get(2) throws
                    // IndexOutOfBoundsException. A null list leaves all three blocks null for
                    // getPercentage.
                    if (viewModelPreCalculatedTipOptions != null) {
                        viewModelPreCalculatedTipOptionsGet1 = viewModelPreCalculatedTipOptions.get(1);
                        viewModelPreCalculatedTipOptionsGet2 = viewModelPreCalculatedTipOptions.get(2);
                        viewModelPreCalculatedTipOptionsGet0 = viewModelPreCalculatedTipOptions.get(0);
                    }

                    if (viewModel != null) {
                        viewModelPercentageTP1 = viewModel.getPercentage(viewModelPreCalculatedTipOptionsGet1);
                        viewModelPercentageTP2 = viewModel.getPercentage(viewModelPreCalculatedTipOptionsGet2);
                        viewModelPercentageTP0 = viewModel.getPercentage(viewModelPreCalculatedTipOptionsGet0);
                    }
                }
            }
        }

        if ((dirtyFlags & 0xeL) != 0) {
            // viewModelDisplayed is still null here when the model, its LiveData or its value is
            // null.
            AppUtils.setVisibleIf(tipLayout0, viewModelDisplayed);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // States are offset by one layout: tipLayout1 takes position 0, tipLayout2 position 1,
            // tipLayout3 position 2 and customTipFrame position 3. tipLayout0 gets none.
            AppUtils.setActivatedState(this.tipLayout1, tip0SelectedState);
            AppUtils.setActivatedState(this.tipLayout2, tip1SelectedState);
            AppUtils.setActivatedState(this.tipLayout3, tip2SelectedState);
            AppUtils.setActivatedState(this.customTipFrame, customSelectedState);
        }
        // Listeners are set only under 0x8, since they are final and never change after
        // construction.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tipIcon1.setOnClickListener(option1Listener);
            this.tipIcon2.setOnClickListener(option2Listener);
            this.tipIcon3.setOnClickListener(option3Listener);
            this.customTipIcon.setOnClickListener(option4Listener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Each text shows the option one below its number; for example, tipText1 gets option
            // 0's percentage.
            AppUtils.setTextIfChanged(tipText1, viewModelPercentageTP0);
            AppUtils.setTextIfChanged(tipText2, viewModelPercentageTP1);
            AppUtils.setTextIfChanged(tipText3, viewModelPercentageTP2);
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

    public final AppointmentClickListener option3Listener;
    public final AppointmentClickListener option4Listener;
    public final AppointmentClickListener option2Listener;
    public final AppointmentClickListener option1Listener;

    @Override
    public final void handleClick(int position) {
        // Positions 1 to 4 select tips 0 to 3. Any other position, or a null viewModel, does
        // nothing. Example: a click reported as 2 calls selectTip(1).
        switch (position) {
            case 1:
                InlineTipViewModel vm = viewModel;
                if (vm != null) {
                    vm.selectTip(0);
                }
                break;
            case 2:
                InlineTipViewModel vm2 = viewModel;
                if (vm2 != null) {
                    vm2.selectTip(1);
                }
                break;
            case 3:
                InlineTipViewModel vm3 = viewModel;
                if (vm3 != null) {
                    vm3.selectTip(2);
                }
                break;
            case 4:
                InlineTipViewModel vm4 = viewModel;
                if (vm4 != null) {
                    vm4.selectTip(3);
                }
                break;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough because every mask tested in executeBindings contains it.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
