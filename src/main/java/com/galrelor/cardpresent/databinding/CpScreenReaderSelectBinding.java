/*
 * Wraps the cp_screen_reader_select layout, whose root is itself the RecyclerView, so no child
 * lookup is needed. bind casts the root and stores it as both rootView and readerList, so the two
 * fields are one object.
 */
package com.galrelor.cardpresent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galrelor.cardpresent.R;

public final class CpScreenReaderSelectBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView readerList;

  private CpScreenReaderSelectBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView readerList) {
    this.rootView = rootView;
    this.readerList = readerList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CpScreenReaderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpScreenReaderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while the inflater does not attach. Attaching is left to the
    // explicit addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cp_screen_reader_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpScreenReaderSelectBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding with
    // null fields. With it, the failure names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other View type throws ClassCastException here.
    RecyclerView readerList = (RecyclerView) rootView;

    return new CpScreenReaderSelectBinding((RecyclerView) rootView, readerList);
  }
}
