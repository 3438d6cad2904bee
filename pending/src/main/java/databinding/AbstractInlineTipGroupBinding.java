package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipViewModel;

/**
 * Base for the grouped inline tip layout. Each preset option has a layout, title, icon and amount;
 * the custom option has a frame, icon, label and amount.
 */
public abstract class AbstractInlineTipGroupBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    public final ConstraintLayout tipLayout0;
    /**
     * A ConstraintLayout Group sets the visibility of all the views it references together.
     */
    public final Group tipGroup;
    public final ConstraintLayout tipLayout1;
    public final TextView tipTitle1;
    public final ImageView tipIcon1;
    public final TextView tipAmount1;
    public final ConstraintLayout tipLayout2;
    public final TextView tipTitle2;
    public final ImageView tipIcon2;
    public final TextView tipAmount2;
    public final ConstraintLayout tipLayout3;
    public final TextView tipTitle3;
    public final ImageView tipIcon3;
    public final TextView tipAmount3;
    public final FrameLayout customTipFrame;
    public final ImageView customTipIcon;
    public final TextView customTipLabel;
    public final TextView customTipAmount;

    public InlineTipViewModel viewModel;

    /**
     * Many arguments share a type, so a swapped TextView or ConstraintLayout still compiles. Pass
     * them in field declaration order.
     */
    public AbstractInlineTipGroupBinding(View root,
            ConstraintLayout tipLayout0,
            Group tipGroup,
            ConstraintLayout tipLayout1,
            TextView tipTitle1,
            ImageView tipIcon1,
            TextView tipAmount1,
            ConstraintLayout tipLayout2,
            TextView tipTitle2,
            ImageView tipIcon2,
            TextView tipAmount2,
            ConstraintLayout tipLayout3,
            TextView tipTitle3,
            ImageView tipIcon3,
            TextView tipAmount3,
            FrameLayout customTipFrame,
            ImageView customTipIcon,
            TextView customTipLabel,
            TextView customTipAmount
    ) {

        // 2 reserves two observed slots, as in AbstractInlineTipBinding.
        super(null, root, 2);

        this.tipLayout0 = tipLayout0;
        this.tipGroup = tipGroup;
        this.tipLayout1 = tipLayout1;
        this.tipTitle1 = tipTitle1;
        this.tipIcon1 = tipIcon1;
        this.tipAmount1 = tipAmount1;
        this.tipLayout2 = tipLayout2;
        this.tipTitle2 = tipTitle2;
        this.tipIcon2 = tipIcon2;
        this.tipAmount2 = tipAmount2;
        this.tipLayout3 = tipLayout3;
        this.tipTitle3 = tipTitle3;
        this.tipIcon3 = tipIcon3;
        this.tipAmount3 = tipAmount3;
        this.customTipFrame = customTipFrame;
        this.customTipIcon = customTipIcon;
        this.customTipLabel = customTipLabel;
        this.customTipAmount = customTipAmount;
    }
}
