/*
 * Gives typed access to the custom-tip keypad views, either by inflating
 * creditcard_custom_tip_fragment or by binding a tree that already exists. Both inflate overloads
 * end in bind. bind looks up each required view in turn and records the id it is checking. On the
 * first miss it breaks out of a labelled block, so a single exit point can report that id. The
 * private constructor is reached only after every lookup succeeds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Views of the custom-tip keypad (creditcard_custom_tip_fragment): the amount to charge, the tip field, digit and delete keys and the set-tip button.
 */
public final class CreditcardCustomTipFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView chargeAmount;
  @NonNull
  public final EditText tipAmountText;
  @NonNull
  public final TextView pad0;
  @NonNull
  public final TextView pad1;
  @NonNull
  public final TextView pad2;
  @NonNull
  public final TextView pad3;
  @NonNull
  public final TextView pad4;
  @NonNull
  public final TextView pad5;
  @NonNull
  public final TextView pad6;
  @NonNull
  public final TextView pad7;
  @NonNull
  public final TextView pad8;
  @NonNull
  public final TextView pad9;
  @NonNull
  public final ImageView padDelete;
  @NonNull
  public final TextView setTipAmountButton;

  /**
   * Private: bind is the only caller, and by then it has confirmed that no argument is null.
   */
  private CreditcardCustomTipFragmentBinding(@NonNull LinearLayout rootView
      , @NonNull TextView chargeAmount
      , @NonNull EditText tipAmountText
      , @NonNull TextView pad0
      , @NonNull TextView pad1
      , @NonNull TextView pad2
      , @NonNull TextView pad3
      , @NonNull TextView pad4
      , @NonNull TextView pad5
      , @NonNull TextView pad6
      , @NonNull TextView pad7
      , @NonNull TextView pad8
      , @NonNull TextView pad9
      , @NonNull ImageView padDelete
      , @NonNull TextView setTipAmountButton
  ) {
    this.rootView = rootView;
    this.chargeAmount = chargeAmount;
    this.tipAmountText = tipAmountText;
    this.pad0 = pad0;
    this.pad1 = pad1;
    this.pad2 = pad2;
    this.pad3 = pad3;
    this.pad4 = pad4;
    this.pad5 = pad5;
    this.pad6 = pad6;
    this.pad7 = pad7;
    this.pad8 = pad8;
    this.pad9 = pad9;
    this.padDelete = padDelete;
    this.setTipAmountButton = setTipAmountButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the inflated root takes no layout params from a
   * parent.
   */
  @NonNull
  public static CreditcardCustomTipFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditcardCustomTipFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate from returning the parent, so bind always receives the
    // keypad's own root.
    View root = inflater.inflate(R.layout.creditcard_custom_tip_fragment, parent, false);
    // With a null parent and attachToParent true, this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout root. The lookup order below decides which id is
   * reported when several are missing.
   */
  @NonNull
  public static CreditcardCustomTipFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the code after the block can name it. It is always
    // assigned before any break.
    int id;
    // Every break in this block means a view was not found. Reaching the return inside the block
    // means all views were found.
    missingId: {
      id = R.id.charge_amount;
      // findChildViewById infers TextView from the variable type. A view of another class under
      // this id therefore throws ClassCastException instead of taking the break.
      TextView chargeAmount = ViewBindings.findChildViewById(rootView, id);
      if (chargeAmount == null) {
        break missingId;
      }
      id = R.id.tip_amount_text;
      EditText tipAmountText = ViewBindings.findChildViewById(rootView, id);
      if (tipAmountText == null) {
        break missingId;
      }
      id = R.id.pad_0;
      TextView pad0 = ViewBindings.findChildViewById(rootView, id);
      if (pad0 == null) {
        break missingId;
      }
      id = R.id.pad_1;
      TextView pad1 = ViewBindings.findChildViewById(rootView, id);
      if (pad1 == null) {
        break missingId;
      }
      id = R.id.pad_2;
      TextView pad2 = ViewBindings.findChildViewById(rootView, id);
      if (pad2 == null) {
        break missingId;
      }
      id = R.id.pad_3;
      TextView pad3 = ViewBindings.findChildViewById(rootView, id);
      if (pad3 == null) {
        break missingId;
      }
      id = R.id.pad_4;
      TextView pad4 = ViewBindings.findChildViewById(rootView, id);
      if (pad4 == null) {
        break missingId;
      }
      id = R.id.pad_5;
      TextView pad5 = ViewBindings.findChildViewById(rootView, id);
      if (pad5 == null) {
        break missingId;
      }
      id = R.id.pad_6;
      TextView pad6 = ViewBindings.findChildViewById(rootView, id);
      if (pad6 == null) {
        break missingId;
      }
      id = R.id.pad_7;
      TextView pad7 = ViewBindings.findChildViewById(rootView, id);
      if (pad7 == null) {
        break missingId;
      }
      id = R.id.pad_8;
      TextView pad8 = ViewBindings.findChildViewById(rootView, id);
      if (pad8 == null) {
        break missingId;
      }
      id = R.id.pad_9;
      TextView pad9 = ViewBindings.findChildViewById(rootView, id);
      if (pad9 == null) {
        break missingId;
      }
      id = R.id.pad_delete;
      ImageView padDelete = ViewBindings.findChildViewById(rootView, id);
      if (padDelete == null) {
        break missingId;
      }
      id = R.id.set_tip_amount_button;
      TextView setTipAmountButton = ViewBindings.findChildViewById(rootView, id);
      if (setTipAmountButton == null) {
        break missingId;
      }
      // Reached only when all fourteen lookups have succeeded, so every child argument is
      // non-null. The cast of the root still requires a LinearLayout.
      return new CreditcardCustomTipFragmentBinding((LinearLayout) rootView, chargeAmount, tipAmountText, pad0, pad1, pad2, pad3, pad4, pad5, pad6, pad7, pad8, pad9, padDelete, setTipAmountButton);
    }
    // Example: if pad_3 and pad_7 are both absent, id still holds R.id.pad_3 when the block
    // breaks, so only pad_3 is named.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view when bind runs, instead of on the field's first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
