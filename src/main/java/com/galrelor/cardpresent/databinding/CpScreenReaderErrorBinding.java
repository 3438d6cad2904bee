/*
 * Binds the cp_screen_reader_error layout, which holds four required TextViews under a
 * ConstraintLayout root. inflate builds the tree from the layout resource, attaches it to the
 * parent only on request, and delegates to bind. bind resolves each child by ID in a fixed order
 * and either returns a complete binding or throws, naming the first ID it could not find. Holders
 * can then set text or listeners on the fields without null checks.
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

public final class CpScreenReaderErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bluetoothSettings;

  @NonNull
  public final TextView errorMainText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView tryAgain;

  private CpScreenReaderErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bluetoothSettings, @NonNull TextView errorMainText,
      @NonNull TextView errorText, @NonNull TextView tryAgain) {
    this.rootView = rootView;
    this.bluetoothSettings = bluetoothSettings;
    this.errorMainText = errorMainText;
    this.errorText = errorText;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpScreenReaderErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpScreenReaderErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so it returns the layout's own root rather than the
    // parent. The conditional addView then does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cp_screen_reader_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpScreenReaderErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.bluetooth_settings;
      TextView bluetoothSettings = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothSettings == null) {
        break missingId;
      }

      id = R.id.error_main_text;
      TextView errorMainText = ViewBindings.findChildViewById(rootView, id);
      if (errorMainText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.try_again;
      TextView tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      return new CpScreenReaderErrorBinding((ConstraintLayout) rootView, bluetoothSettings,
          errorMainText, errorText, tryAgain);
    }
    // Example: if bluetooth_settings and error_main_text are found but error_text is not, the
    // search stops there. try_again is never checked, and the name for error_text is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
