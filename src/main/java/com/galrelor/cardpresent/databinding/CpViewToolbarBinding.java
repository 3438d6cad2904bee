/*
 * Binds the cp_view_toolbar layout, whose root is the Toolbar itself. bind casts the root once and
 * stores it as both rootView and cpToolbar, so the two fields are the same object.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.galrelor.cardpresent.R;

public final class CpViewToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar cpToolbar;

  private CpViewToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar cpToolbar) {
    this.rootView = rootView;
    this.cpToolbar = cpToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CpViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cp_view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpViewToolbarBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java. Without it, a null root would produce a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an androidx Toolbar throws ClassCastException here.
    Toolbar cpToolbar = (Toolbar) rootView;

    return new CpViewToolbarBinding((Toolbar) rootView, cpToolbar);
  }
}
