/*
 * Binds the cp_fragment_reader_updates layout, whose ConstraintLayout root holds a ProgressBar and
 * a TextView for progress text. inflate inflates the layout and passes the root to bind, which
 * requires both children and throws NullPointerException naming the first one it cannot find.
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

public final class CpFragmentReaderUpdatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public static CpFragmentReaderUpdatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpFragmentReaderUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the parent only contributes layout parameters;
    // attachToParent true adds it next and requires a non-null parent.
    View root = inflater.inflate(R.layout.cp_fragment_reader_updates, parent, false);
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

  private CpFragmentReaderUpdatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressText = progressText;
  }

  @NonNull
  public static CpFragmentReaderUpdatesBinding bind(@NonNull View rootView) {
    int id;
    // progress is checked before progressText, so if both are absent only progress is named in the
    // exception.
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new CpFragmentReaderUpdatesBinding((ConstraintLayout) rootView, progress, progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
