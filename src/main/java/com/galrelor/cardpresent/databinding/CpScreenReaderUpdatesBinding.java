/*
 * Binds the cp_screen_reader_updates layout, pairing a ProgressBar with a TextView under a
 * ConstraintLayout root. inflate creates the detached tree, attaches it to a parent only when
 * asked, and passes it to bind. bind finds both children by ID and returns them with the root, or
 * throws if either is missing.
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

public final class CpScreenReaderUpdatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  private CpScreenReaderUpdatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpScreenReaderUpdatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpScreenReaderUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own top view rather than
    // parent. The manual addView below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cp_screen_reader_updates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpScreenReaderUpdatesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new CpScreenReaderUpdatesBinding((ConstraintLayout) rootView, progress, progressText);
    }
    // If progress is found but progressText is not, id holds R.id.progressText and its resource
    // name goes into the message. Callers therefore never receive a half-built binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
