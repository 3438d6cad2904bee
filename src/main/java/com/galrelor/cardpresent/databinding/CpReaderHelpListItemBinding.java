/*
 * Binds cp_reader_help_list_item, a layout whose root is a single TextView, so getRoot and title
 * return the same view. bind performs no child lookups, only a null check and a cast of the root.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.cardpresent.R;

public final class CpReaderHelpListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public static CpReaderHelpListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpReaderHelpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cp_reader_help_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private CpReaderHelpListItemBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public static CpReaderHelpListItemBinding bind(@NonNull View rootView) {
    // No lookup would otherwise reject a null root, so this throws NullPointerException with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title is the root itself; a root of another class throws ClassCastException on this
    // cast.
    TextView title = (TextView) rootView;

    return new CpReaderHelpListItemBinding((TextView) rootView, title);
  }
}
