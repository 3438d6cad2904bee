/*
 * Binds the cp_activity_content_frame layout: a RelativeLayout root holding a FrameLayout with id
 * content and an included toolbar view that is passed to CpViewToolbarBinding.bind. Callers either
 * inflate the layout here or hand an already inflated root to bind, which checks each required
 * child in turn and throws a NullPointerException naming the first missing id.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.cardpresent.R;

public final class CpActivityContentFrameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final CpViewToolbarBinding cpViewToolbar;

  @NonNull
  public static CpActivityContentFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpActivityContentFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters; attaching
    // happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cp_activity_content_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private CpActivityContentFrameBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout content, @NonNull CpViewToolbarBinding cpViewToolbar) {
    this.rootView = rootView;
    this.content = content;
    this.cpViewToolbar = cpViewToolbar;
  }

  @NonNull
  public static CpActivityContentFrameBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id at the first missing view;
    // with content present but cp_view_toolbar absent, the message names cp_view_toolbar.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cp_view_toolbar;
      View cpViewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cpViewToolbar == null) {
        break missingId;
      }
      CpViewToolbarBinding binding_cpViewToolbar = CpViewToolbarBinding.bind(cpViewToolbar);

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new CpActivityContentFrameBinding((RelativeLayout) rootView, content,
          binding_cpViewToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
