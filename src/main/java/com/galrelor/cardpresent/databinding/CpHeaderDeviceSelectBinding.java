/*
 * Binds the cp_header_device_select layout, whose ConstraintLayout root holds three TextViews for
 * serial numbers, a disclaimer and the selection prompt. bind looks each one up below the root in
 * that order and constructs the binding only when all three exist; inflate inflates the layout and
 * forwards its root to bind.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.cardpresent.R;

public final class CpHeaderDeviceSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView readerSerialNumbers;

  @NonNull
  public final TextView selectDeviceDisclaimer;

  @NonNull
  public final TextView selectText;

  @NonNull
  public static CpHeaderDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpHeaderDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.cp_header_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private CpHeaderDeviceSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView readerSerialNumbers, @NonNull TextView selectDeviceDisclaimer,
      @NonNull TextView selectText) {
    this.rootView = rootView;
    this.readerSerialNumbers = readerSerialNumbers;
    this.selectDeviceDisclaimer = selectDeviceDisclaimer;
    this.selectText = selectText;
  }

  @NonNull
  public static CpHeaderDeviceSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves the first missing id; with
    // reader_serial_numbers found but select_device_disclaimer absent, select_text is never
    // checked and the message names select_device_disclaimer.
    missingId: {
      id = R.id.reader_serial_numbers;
      TextView readerSerialNumbers = ViewBindings.findChildViewById(rootView, id);
      if (readerSerialNumbers == null) {
        break missingId;
      }

      id = R.id.select_device_disclaimer;
      TextView selectDeviceDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (selectDeviceDisclaimer == null) {
        break missingId;
      }

      id = R.id.select_text;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class throws ClassCastException here.
      return new CpHeaderDeviceSelectBinding((ConstraintLayout) rootView, readerSerialNumbers,
          selectDeviceDisclaimer, selectText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
