/*
 * Holds the views of an inline tip layout and a mutable viewModel reference. The views are a
 * containing layout, three numbered options each with a layout, icon and text, and a custom option
 * with a frame and an icon. InlineTipBinding supplies the views in this positional order and reads
 * viewModel when it rebinds and when it handles clicks.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipViewModel;

public abstract class AbstractInlineTipBinding extends ViewDataBinding {

    public final ConstraintLayout tipLayout0;
    public final ConstraintLayout tipLayout1;
    public final ImageView tipIcon1;
    public final TextView tipText1;
    public final ConstraintLayout tipLayout2;
    public final ImageView tipIcon2;
    public final TextView tipText2;
    public final ConstraintLayout tipLayout3;
    public final ImageView tipIcon3;
    public final TextView tipText3;
    public final FrameLayout customTipFrame;
    public final ImageView customTipIcon;

    /**
     * Not final and not observed, so assigning it schedules nothing. A rebind must be requested
     * afterwards for InlineTipBinding to use the new model.
     */
    public InlineTipViewModel viewModel;

    public AbstractInlineTipBinding(View root,
            ConstraintLayout tipLayout0,
            ConstraintLayout tipLayout1,
            ImageView tipIcon1,
            TextView tipText1,
            ConstraintLayout tipLayout2,
            ImageView tipIcon2,
            TextView tipText2,
            ConstraintLayout tipLayout3,
            ImageView tipIcon3,
            TextView tipText3,
            FrameLayout customTipFrame,
            ImageView customTipIcon
    ) {

        // Two field slots, used as ids 0 and 1 by the LiveData registrations in InlineTipBinding.
        super(null, root, 2);
        this.tipLayout0 = tipLayout0;
        this.tipLayout1 = tipLayout1;
        this.tipIcon1 = tipIcon1;
        this.tipText1 = tipText1;
        this.tipLayout2 = tipLayout2;
        this.tipIcon2 = tipIcon2;
        this.tipText2 = tipText2;
        this.tipLayout3 = tipLayout3;
        this.tipIcon3 = tipIcon3;
        this.tipText3 = tipText3;
        this.customTipFrame = customTipFrame;
        this.customTipIcon = customTipIcon;
    }
}
