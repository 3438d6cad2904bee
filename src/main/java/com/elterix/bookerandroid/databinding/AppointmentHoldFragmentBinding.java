/*
 * Holds typed references to the views of the appointment hold page and builds them from that
 * layout. inflate creates the layout without attaching it, adds it to the parent when asked, and
 * hands the root to bind. bind looks up each of the sixteen child views by id in a fixed order,
 * and the first lookup that comes back null sends it to the error path, which throws with that
 * view's resource name. Otherwise the private constructor stores the root and every found view in
 * final fields.
 */
package com.elterix.bookerandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the views of the hold / deposit page of an appointment
 * (layout appointment_hold_fragment). Construction only succeeds when every one of them is present.
 */
public final class AppointmentHoldFragmentBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final TextView toolbarTitle;
  @NonNull
  public final TextView orderTotalHeader;
  @NonNull
  public final TextView orderTotal;
  /**
   * Held as a plain View, so the lookup accepts any view class under this id, and holders get only
   * View methods on it; remainingGroup, cardsOnFileGroup and cardSelector are held the same way.
   */
  @NonNull
  public final View depositAmountGroup;
  @NonNull
  public final TextInputLayout inputField;
  @NonNull
  public final TextInputLayout ccPaymentAmountLayout;
  @NonNull
  public final EditText ccPaymentAmountEditText;
  @NonNull
  public final View remainingGroup;
  @NonNull
  public final TextView remainingBalance;
  @NonNull
  public final View cardsOnFileGroup;
  @NonNull
  public final TextView cardOnFileLabel;
  @NonNull
  public final LinearLayout customerCreditCardList;
  @NonNull
  public final View cardSelector;
  @NonNull
  public final TextView addCardOnFile;
  @NonNull
  public final TextView addPayment;

  /**
   * Private, so instances come only from bind after every view has been found, which keeps each
   * field non-null.
   */
  private AppointmentHoldFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView orderTotalHeader, @NonNull TextView orderTotal,
      @NonNull View depositAmountGroup, @NonNull TextInputLayout inputField,
      @NonNull TextInputLayout ccPaymentAmountLayout, @NonNull EditText ccPaymentAmountEditText,
      @NonNull View remainingGroup, @NonNull TextView remainingBalance, @NonNull View cardsOnFileGroup,
      @NonNull TextView cardOnFileLabel, @NonNull LinearLayout customerCreditCardList,
      @NonNull View cardSelector, @NonNull TextView addCardOnFile, @NonNull TextView addPayment) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.orderTotalHeader = orderTotalHeader;
    this.orderTotal = orderTotal;
    this.depositAmountGroup = depositAmountGroup;
    this.inputField = inputField;
    this.ccPaymentAmountLayout = ccPaymentAmountLayout;
    this.ccPaymentAmountEditText = ccPaymentAmountEditText;
    this.remainingGroup = remainingGroup;
    this.remainingBalance = remainingBalance;
    this.cardsOnFileGroup = cardsOnFileGroup;
    this.cardOnFileLabel = cardOnFileLabel;
    this.customerCreditCardList = customerCreditCardList;
    this.cardSelector = cardSelector;
    this.addCardOnFile = addCardOnFile;
    this.addPayment = addPayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentHoldFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false for attaching lets the root take the parent's
    // layout parameters while the adding is left to the next step, so bind gets the root itself
    // either way.
    View root = inflater.inflate(R.layout.appointment_hold_fragment, parent, false);
    // With attachToParent true the parent must be non-null, because the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentHoldFragmentBinding bind(@NonNull View rootView) {
    // id lives outside the labelled block so that after a break it still holds the id of the
    // lookup that failed.
    int id = R.id.toolbar;
    missingId: {
      // ViewBindings.findChildViewById searches the views below rootView, and each null result
      // breaks straight out to the exception below.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;
      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) break missingId;
      id = R.id.orderTotalHeader;
      TextView orderTotalHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalHeader == null) break missingId;
      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) break missingId;
      id = R.id.depositAmountGroup;
      View depositAmountGroup = ViewBindings.findChildViewById(rootView, id);
      if (depositAmountGroup == null) break missingId;
      id = R.id.inputField;
      TextInputLayout inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) break missingId;
      id = R.id.ccPaymentAmountLayout;
      TextInputLayout ccPaymentAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccPaymentAmountLayout == null) break missingId;
      id = R.id.ccPaymentAmountEditText;
      EditText ccPaymentAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (ccPaymentAmountEditText == null) break missingId;
      id = R.id.remainingGroup;
      View remainingGroup = ViewBindings.findChildViewById(rootView, id);
      if (remainingGroup == null) break missingId;
      id = R.id.remainingBalance;
      TextView remainingBalance = ViewBindings.findChildViewById(rootView, id);
      if (remainingBalance == null) break missingId;
      id = R.id.cardsOnFileGroup;
      View cardsOnFileGroup = ViewBindings.findChildViewById(rootView, id);
      if (cardsOnFileGroup == null) break missingId;
      id = R.id.cardOnFileLabel;
      TextView cardOnFileLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardOnFileLabel == null) break missingId;
      id = R.id.customerCreditCardList;
      LinearLayout customerCreditCardList = ViewBindings.findChildViewById(rootView, id);
      if (customerCreditCardList == null) break missingId;
      id = R.id.cardSelector;
      View cardSelector = ViewBindings.findChildViewById(rootView, id);
      if (cardSelector == null) break missingId;
      id = R.id.addCardOnFile;
      TextView addCardOnFile = ViewBindings.findChildViewById(rootView, id);
      if (addCardOnFile == null) break missingId;
      id = R.id.addPayment;
      TextView addPayment = ViewBindings.findChildViewById(rootView, id);
      if (addPayment == null) break missingId;
      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view exception.
      return new AppointmentHoldFragmentBinding((LinearLayout) rootView, toolbar, toolbarTitle,
          orderTotalHeader, orderTotal, depositAmountGroup, inputField, ccPaymentAmountLayout,
          ccPaymentAmountEditText, remainingGroup, remainingBalance, cardsOnFileGroup, cardOnFileLabel,
          customerCreditCardList, cardSelector, addCardOnFile, addPayment);
    }
    // Example: if the layout lacks orderTotal, the first three lookups succeed and id is left at
    // R.id.orderTotal, so the message carries the full resource name ending in id/orderTotal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
