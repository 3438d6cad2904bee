/*
 * Binds the cp_screen_reader_discovering layout. inflate creates the tree without attaching it,
 * optionally adds it to a parent, and passes the root to bind, which resolves a ProgressBar and
 * two TextViews by ID. The root ConstraintLayout is exposed twice, through getRoot and through the
 * constraintLayout field, and both refer to one object. A missing child makes bind throw rather
 * than yield a binding with null fields.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.cardpresent.R;

public final class CpScreenReaderDiscoveringBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar connect;

  /**
   * Not looked up by ID: bind sets it to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  private CpScreenReaderDiscoveringBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar connect, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView textView, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.connect = connect;
    this.constraintLayout = constraintLayout;
    this.textView = textView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpScreenReaderDiscoveringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpScreenReaderDiscoveringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cp_screen_reader_discovering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpScreenReaderDiscoveringBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.connect;
      ProgressBar connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so it cannot fail over a missing ID. A root that is not a
      // ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new CpScreenReaderDiscoveringBinding((ConstraintLayout) rootView, connect,
          constraintLayout, textView, textView1);
    }
    // id still holds whichever of connect, textView or textView1 was not found, so the exception
    // names that one. Checks run in that order, so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
