/*
 * Binds the cp_screen_reader_connect layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which finds the three required TextViews by ID and wraps them with the
 * ConstraintLayout root. Callers either inflate a fresh tree or call bind on a tree they already
 * hold. Either way, every public field is non-null once an instance exists, because bind throws
 * instead of returning a partial binding.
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

public final class CpScreenReaderConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView connect;

  @NonNull
  public final TextView connectText;

  @NonNull
  public final TextView connectTextDeviceDisclaimer;

  private CpScreenReaderConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView connect, @NonNull TextView connectText,
      @NonNull TextView connectTextDeviceDisclaimer) {
    this.rootView = rootView;
    this.connect = connect;
    this.connectText = connectText;
    this.connectTextDeviceDisclaimer = connectTextDeviceDisclaimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpScreenReaderConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpScreenReaderConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the tree while still letting parent supply
    // layout params. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cp_screen_reader_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpScreenReaderConnectBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.connect;
      TextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.connect_text;
      TextView connectText = ViewBindings.findChildViewById(rootView, id);
      if (connectText == null) {
        break missingId;
      }

      id = R.id.connect_text_device_disclaimer;
      TextView connectTextDeviceDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (connectTextDeviceDisclaimer == null) {
        break missingId;
      }

      return new CpScreenReaderConnectBinding((ConstraintLayout) rootView, connect, connectText,
          connectTextDeviceDisclaimer);
    }
    // Reached only by a break, so id holds the lookup that failed. For example, with connect
    // present and connect_text absent, the message ends in a name of the form
    // package:id/connect_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
