/*
 * Inflates credit_card_tip_fragment, or wraps a copy that is already inflated, and exposes each
 * tip row view as a typed field. inflate builds the view tree and then delegates to bind. bind
 * looks up every required id in a fixed order, fails fast with the name of the missing id, and
 * only then calls the private constructor, so a binding object never exists with a view missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Binding of credit_card_tip_fragment: the charge amount and the three pre-calculated tip rows,
 * custom and none.
 */
public final class CreditCardTipFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView ccTipsAmount1;

  public final TextView ccTipsAmount2;

  public final TextView ccTipsAmount2Label;

  public final TextView ccTipsAmount3;

  public final TextView ccTipsAmount3Label;

  public final LinearLayout ccTipsLayout1;

  public final LinearLayout ccTipsLayout2;

  public final LinearLayout ccTipsLayout3;

  public final LinearLayout ccTipsLayout4;

  public final LinearLayout ccTipsNoneLayout;

  public final TextView chargeAmount;

  public final TextView fifteenPercentLabel;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists.
   */
  private CreditCardTipFragmentBinding(LinearLayout rootView, TextView ccTipsAmount1,
      TextView ccTipsAmount2, TextView ccTipsAmount2Label, TextView ccTipsAmount3,
      TextView ccTipsAmount3Label, LinearLayout ccTipsLayout1, LinearLayout ccTipsLayout2,
      LinearLayout ccTipsLayout3, LinearLayout ccTipsLayout4, LinearLayout ccTipsNoneLayout,
      TextView chargeAmount, TextView fifteenPercentLabel) {
    this.rootView = rootView;
    this.ccTipsAmount1 = ccTipsAmount1;
    this.ccTipsAmount2 = ccTipsAmount2;
    this.ccTipsAmount2Label = ccTipsAmount2Label;
    this.ccTipsAmount3 = ccTipsAmount3;
    this.ccTipsAmount3Label = ccTipsAmount3Label;
    this.ccTipsLayout1 = ccTipsLayout1;
    this.ccTipsLayout2 = ccTipsLayout2;
    this.ccTipsLayout3 = ccTipsLayout3;
    this.ccTipsLayout4 = ccTipsLayout4;
    this.ccTipsNoneLayout = ccTipsNoneLayout;
    this.chargeAmount = chargeAmount;
    this.fifteenPercentLabel = fifteenPercentLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  public static CreditCardTipFragmentBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view. It also makes inflate return the inflated layout's own root rather
    // than the parent, which bind needs.
    View root = inflater.inflate(R.layout.credit_card_tip_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; otherwise the cast at the end throws ClassCastException.
   */
  public static CreditCardTipFragmentBinding bind(View rootView) {
    // Each id's index here is the index that the constructor call below reads. For example,
    // views[10] is chargeAmount and must be a TextView. Reordering this array without reordering
    // the casts below puts views in the wrong fields or fails a cast.
    int[] ids = {R.id.cc_tips_amount1, R.id.cc_tips_amount2, R.id.cc_tips_amount2_label,
        R.id.cc_tips_amount3, R.id.cc_tips_amount3_label, R.id.cc_tips_layout1,
        R.id.cc_tips_layout2, R.id.cc_tips_layout3, R.id.cc_tips_layout4,
        R.id.cc_tips_none_layout, R.id.chargeAmount, R.id.fifteen_percent_label};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findChildViewById searches the descendants of rootView but not rootView itself.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // getResourceName yields the full package:type/entry name, so the message says which id is
        // absent. When several ids are missing, the first one in array order is reported.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast fixes the expected widget type, so a view with the right id but a different class
    // throws ClassCastException here.
    return new CreditCardTipFragmentBinding((LinearLayout) rootView, (TextView) views[0],
        (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4],
        (LinearLayout) views[5], (LinearLayout) views[6], (LinearLayout) views[7],
        (LinearLayout) views[8], (LinearLayout) views[9], (TextView) views[10],
        (TextView) views[11]);
  }
}
