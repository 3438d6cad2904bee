/*
 * Stores eighteen views of an inline tip layout with a footer, plus a mutable viewModel field for
 * a subclass to read. The views are a footer layout and a ConstraintLayout Group, three items each
 * with a layout, two TextViews and an icon, and a fourth item with a FrameLayout, an icon and two
 * TextViews. The constructor takes its arguments under one set of names and stores them under
 * another, pairing them strictly by position.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipViewModel;

public abstract class AbstractInlineTipGroupBinding extends ViewDataBinding {

    public final ConstraintLayout customerInlineTipFooterDescription;
    /**
     * A ConstraintLayout Group: a visibility change on it applies to every view it references.
     */
    public final Group customerInlineTipFooterGroup;
    public final ConstraintLayout tipItem1;
    public final TextView tipItem1Error;
    public final ImageView tipItem1ErrorIcon;
    public final TextView tipItem1Indicator;
    public final ConstraintLayout tipItem2;
    public final TextView tipItem2Error;
    public final ImageView tipItem2ErrorIcon;
    public final TextView tipItem2Indicator;
    public final ConstraintLayout tipItem3;
    public final TextView tipItem3Error;
    public final ImageView tipItem3ErrorIcon;
    public final TextView tipItem3Indicator;
    /**
     * The Error fields of tipItem1 to tipItem3 are TextViews, but this one is a FrameLayout.
     */
    public final FrameLayout tipItem4Error;
    public final ImageView tipItem4ErrorIcon;
    public final TextView tipItem4Flow;
    public final TextView tipItem4Indicator;

    public InlineTipViewModel viewModel;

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

        // Reserves two observable field slots, so a subclass can register LiveData with ids 0 and
        // 1.
        super(null, root, 2);

        // Pairing example: the second argument, tipGroup, becomes customerInlineTipFooterGroup,
        // and the last, customTipAmount, becomes tipItem4Indicator.
        this.customerInlineTipFooterDescription = tipLayout0;
        this.customerInlineTipFooterGroup = tipGroup;
        this.tipItem1 = tipLayout1;
        this.tipItem1Error = tipTitle1;
        this.tipItem1ErrorIcon = tipIcon1;
        this.tipItem1Indicator = tipAmount1;
        this.tipItem2 = tipLayout2;
        this.tipItem2Error = tipTitle2;
        this.tipItem2ErrorIcon = tipIcon2;
        this.tipItem2Indicator = tipAmount2;
        this.tipItem3 = tipLayout3;
        this.tipItem3Error = tipTitle3;
        this.tipItem3ErrorIcon = tipIcon3;
        this.tipItem3Indicator = tipAmount3;
        this.tipItem4Error = customTipFrame;
        this.tipItem4ErrorIcon = customTipIcon;
        this.tipItem4Flow = customTipLabel;
        this.tipItem4Indicator = customTipAmount;
    }
}
