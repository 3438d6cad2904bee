/*
 * Binds the gift card page's views to typed fields. inflate builds the layout unattached, adds it
 * to the parent when asked, and passes the root to bind. bind looks up the eleven child views in a
 * fixed order and either builds the binding through the private constructor or throws, naming the
 * first view it could not find. The instance only holds the references; reading and writing the
 * views is up to whoever holds it.
 */
package com.elterix.bookerandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the gift card page (gift_card_layout): code, amount with quick amounts, to, from and
 * the add button.
 */
public final class GiftCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Button addToCartGiftCard;
  @NonNull
  public final EditText giftCardAmount;
  /**
   * The four quick-amount views are plain TextViews, looked up in the order 10, 100, 20, 50, so
   * that order decides which one an error names when several are missing.
   */
  @NonNull
  public final TextView giftCardAmount10;
  @NonNull
  public final TextView giftCardAmount100;
  @NonNull
  public final TextView giftCardAmount20;
  @NonNull
  public final TextView giftCardAmount50;
  @NonNull
  public final TextInputLayout giftCardAmountLayout;
  @NonNull
  public final EditText giftCardFromEditText;
  @NonNull
  public final EditText giftCardToEditText;
  @NonNull
  public final EditText giftEnterCode;
  @NonNull
  public final TextInputLayout giftEnterCodeLayout;

  /**
   * Private, so the only route to an instance is bind, and every argument is a view bind has
   * already found.
   */
  private GiftCardLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button addToCartGiftCard, @NonNull EditText giftCardAmount, @NonNull TextView giftCardAmount10, @NonNull TextView giftCardAmount100, @NonNull TextView giftCardAmount20, @NonNull TextView giftCardAmount50, @NonNull TextInputLayout giftCardAmountLayout, @NonNull EditText giftCardFromEditText, @NonNull EditText giftCardToEditText, @NonNull EditText giftEnterCode, @NonNull TextInputLayout giftEnterCodeLayout) {
    this.rootView = rootView;
    this.addToCartGiftCard = addToCartGiftCard;
    this.giftCardAmount = giftCardAmount;
    this.giftCardAmount10 = giftCardAmount10;
    this.giftCardAmount100 = giftCardAmount100;
    this.giftCardAmount20 = giftCardAmount20;
    this.giftCardAmount50 = giftCardAmount50;
    this.giftCardAmountLayout = giftCardAmountLayout;
    this.giftCardFromEditText = giftCardFromEditText;
    this.giftCardToEditText = giftCardToEditText;
    this.giftEnterCode = giftEnterCode;
    this.giftEnterCodeLayout = giftEnterCodeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftCardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout parameters;
    // attaching is done by hand below so that bind always receives the root.
    View root = inflater.inflate(R.layout.gift_card_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftCardLayoutBinding bind(@NonNull View rootView) {
    // Left unassigned until the block starts; each step sets it before its lookup, so on a break
    // it identifies the missing view.
    int id;
    missingId: {
      id = R.id.add_to_cart_gift_card;
      Button addToCartGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (addToCartGiftCard == null) {
        break missingId;
      }
      id = R.id.gift_card_amount;
      EditText giftCardAmount = ViewBindings.findChildViewById(rootView, id);
      if (giftCardAmount == null) {
        break missingId;
      }
      id = R.id.gift_card_amount_10;
      TextView giftCardAmount10 = ViewBindings.findChildViewById(rootView, id);
      if (giftCardAmount10 == null) {
        break missingId;
      }
      id = R.id.gift_card_amount_100;
      TextView giftCardAmount100 = ViewBindings.findChildViewById(rootView, id);
      if (giftCardAmount100 == null) {
        break missingId;
      }
      id = R.id.gift_card_amount_20;
      TextView giftCardAmount20 = ViewBindings.findChildViewById(rootView, id);
      if (giftCardAmount20 == null) {
        break missingId;
      }
      id = R.id.gift_card_amount_50;
      TextView giftCardAmount50 = ViewBindings.findChildViewById(rootView, id);
      if (giftCardAmount50 == null) {
        break missingId;
      }
      id = R.id.gift_card_amount_layout;
      TextInputLayout giftCardAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardAmountLayout == null) {
        break missingId;
      }
      id = R.id.gift_card_from_edit_text;
      EditText giftCardFromEditText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardFromEditText == null) {
        break missingId;
      }
      id = R.id.gift_card_to_edit_text;
      EditText giftCardToEditText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardToEditText == null) {
        break missingId;
      }
      id = R.id.gift_enter_code;
      EditText giftEnterCode = ViewBindings.findChildViewById(rootView, id);
      if (giftEnterCode == null) {
        break missingId;
      }
      id = R.id.gift_enter_code_layout;
      TextInputLayout giftEnterCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftEnterCodeLayout == null) {
        break missingId;
      }
      // rootView must itself be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new GiftCardLayoutBinding((LinearLayout) rootView, addToCartGiftCard, giftCardAmount, giftCardAmount10, giftCardAmount100, giftCardAmount20, giftCardAmount50, giftCardAmountLayout, giftCardFromEditText, giftCardToEditText, giftEnterCode, giftEnterCodeLayout);
    }
    // Example: with every view present except gift_enter_code_layout, the first ten lookups
    // succeed, id ends as R.id.gift_enter_code_layout, and the exception message carries that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
